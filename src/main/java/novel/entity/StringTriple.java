/*
 * Three public strings, all null until assigned; there is no constructor taking values.
 */
package novel.entity;

public class StringTriple {
    public String first;
    public String second;
    public String third;
}
