package okxx.permissions;

import okxx.login.LoginFragment;

/**
 * Root of host page 5 (login again after a logout / account switch): the same stored-account
 * chooser as page 1, so the player picks the next account; the host closes the page once the
 * shared login view model reports a login.
 */
public class PermissionsFragment extends LoginFragment {
}
