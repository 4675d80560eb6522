package okxx.userstore;

import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * The Live methods return observable results; the others return plain values directly.
 */
public interface RoleDao {

    LiveData<List<UserEntity>> getAllRolesLive();

    UserEntity getRole(String userName);

    /**
     * Clears the token of the account that logs in automatically and stamps its update time.
     */
    void clearCurrent(int updateTime);

    void updateAutoLogin(int autoLogin, int id);

    /**
     * Takes the fields one by one instead of a UserEntity, unlike deleteRole.
     */
    void updateRole(int autoLogin, String password, String userName, String token, int updateTime, int id);

    void deleteRole(UserEntity role);

    LiveData<UserEntity> getCurrentRoleLive();

    UserEntity getCurrentRole();

    void setCurrentRole(UserEntity role);
}
