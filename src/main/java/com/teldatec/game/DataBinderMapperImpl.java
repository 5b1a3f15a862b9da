/*
 * Maps this module's layout resource ids and root-view tags to their generated binding classes,
 * for activity_room and activity_start. A static table turns a resource id into a local constant.
 * getDataBinder uses that constant and the view's tag to build the matching binding. getLayoutId
 * goes back from a tag to a resource id. Layouts it does not know give null or 0, and
 * collectDependencies adds the base adapters mapper.
 */
package com.teldatec.game;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldatec.game.databinding.ActivityRoomBindingImpl;
import com.teldatec.game.databinding.ActivityStartBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYROOM = 1;

  private static final int LAYOUT_ACTIVITYSTART = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and a result
   * of 0 means the layout is not this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room, LAYOUT_ACTIVITYROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYROOM: {
          // The tag must equal the exact "_0" string. A tagged view with any other tag throws
          // instead of returning null.
          if ("layout/activity_room_0".equals(tag)) {
            return new ActivityRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTART: {
          if ("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. No case builds a binding here, so a known layout with a tag
      // still reaches return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_room_0".equals(tag)) {
      return R.layout.activity_room;
    }
    if ("layout/activity_start_0".equals(tag)) {
      return R.layout.activity_start;
    }
    // An unknown tag, such as "layout/activity_room_1", gives 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables: BR holds only _all (0).
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
