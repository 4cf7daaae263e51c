package device.identity;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.statistic.UserIdUtils;
import com.netease.mam.agent.util.DeviceInfo;

/**
 * Who is using the app: the device id and the signed-in user's id ("0" when anonymous).
 */
public class CurrentUserProvider {

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId(AppContext.getInstance());
    }

    public static String getUid() {
        return UserIdUtils.getUserId();
    }
}
