/*
 * Empty class with no fields, methods or constructor of its own.
 */
package novel.entity;

public class EmptyModelE {
}
