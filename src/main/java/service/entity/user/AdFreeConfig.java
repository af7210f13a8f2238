package service.entity.user;

/**
 * Whether ads show for the signed-in user: 1 shows them.
 */
public class AdFreeConfig {
    public int adIsOpen;
}
