package com.teldatec.security;

import static org.junit.Assert.assertArrayEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {
	@Test
	public void readsPrivateKeyFromBase64() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String encoded = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);

		PrivateKey key = RSAUtil.INSTANCE.getPrivateKeyFromBase64Encrypted(encoded);

		assertArrayEquals(pair.getPrivate().getEncoded(), key.getEncoded());
	}
}
