package okxx.userstore;

import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * The Live methods return observable results; the others return plain values directly.
 */
public interface RoleDao {

    LiveData<List<UserEntity>> getAllRolesLive();

    UserEntity getRole(String roleId);

    void deleteRole(int id);

    void updateRoleLevel(int id, int level);

    /**
     * Takes the fields one by one instead of a UserEntity, unlike saveRole.
     */
    void updateRole(int id, String roleId, String roleName, String serverName, int level, int vipLevel);

    void saveRole(UserEntity role);

    LiveData<UserEntity> getCurrentRoleLive();

    UserEntity getCurrentRole();

    void setCurrentRole(UserEntity role);
}
