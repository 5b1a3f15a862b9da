// Stand-in for the Firebase Realtime Database's IgnoreExtraProperties annotation (not served here):
// part of the in-memory database stand-in that FirebaseDatabase describes.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
