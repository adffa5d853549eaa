/** Stand-in for the host app's plug-in center: closes a plug-in by id. */
package com.yymobile.liveapi.plugincenter;

public interface PluginCenterApi {
    void closePlugin(long id);
}
