/*
 * Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk), which no registry serves. No IM server
 * exists here: sign-in state, profile and friends are kept on this device only.
 * Both calls need a signed-in user.
 */
package com.tencent.imsdk;

import android.text.TextUtils;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public synchronized void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            TIMManager.error(callBack, TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, Object> profile = profiles.get(self);
        if (profile == null) {
            profile = new HashMap<>();
            profiles.put(self, profile);
        }
        profile.putAll(profileMap);
        if (callBack != null) TIMManager.post(callBack::onSuccess);
    }

    public synchronized void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        // Any non-empty identifier becomes a friend at once in this stub, with no check that such
        // a user exists and no approval by the other side, both of which the IM server can
        // require.
        if (self == null || TextUtils.isEmpty(request.getIdentifier())) {
            final int code = self == null ? TIMManager.ERR_SDK_NOT_LOGGED_IN : TIMManager.ERR_INVALID_PARAMETERS;
            if (callBack != null) TIMManager.post(() -> callBack.onError(code, "cannot add friend"));
            return;
        }
        Set<String> mine = friends.get(self);
        if (mine == null) {
            mine = new HashSet<>();
            friends.put(self, mine);
        }
        final TIMFriendResult result = mine.add(request.getIdentifier())
                ? new TIMFriendResult(request.getIdentifier(), 0, "OK")
                : new TIMFriendResult(request.getIdentifier(), 30001, "Err_SNS_FriendAdd_Friend_Exist");
        if (callBack != null) TIMManager.post(() -> callBack.onSuccess(result));
    }
}
