/*
 * Mutable channel, video profile, uid and role settings; reset clears only the channel.
 */
package com.syvivel.wawaji.agora;

public class EngineConfig {

    public String mChannel;
    public int mVideoProfile;
    public int mUid;
    public int mClientRole;

    EngineConfig() {

    }

    public void reset() {
        mChannel = null;
    }


}
