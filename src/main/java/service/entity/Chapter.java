package service.entity;

import java.io.Serializable;

/**
 * The text of one chapter.
 */
public class Chapter implements Serializable {
    public String title;
    public String body;
}
