/** Stand-in for the host app's plug-in center implementation: records the ids it is asked to close. */
package com.yymobile.liveapi.plugincenter;

import java.util.ArrayList;
import java.util.List;

public class PluginCenterApiImpl implements PluginCenterApi {
    public List<Long> closedIds = new ArrayList<>();

    @Override
    public void closePlugin(long id) {
        closedIds.add(id);
    }
}
