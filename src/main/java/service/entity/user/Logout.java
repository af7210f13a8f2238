package service.entity.user;

import service.entity.Base;

/**
 * Answer of a logout; its success clears the stored user.
 */
public class Logout extends Base {
}
