package service.entity;

/**
 * Ad settings of the reading screen.
 */
public class ADConfig {
}
