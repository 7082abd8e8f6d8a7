/*
 * Immutable record of a message template with one mutable field, username, which ties each stored
 * copy to an account. Equality and hashing cover all five fields, so the same template under two
 * usernames compares unequal.
 */
package obbefen.com.textmagicmessenger.core.entity;

import java.util.Objects;

public class Template {
    public final int id;
    public final String name;
    public final String content;
    public final String lastModified;
    /**
     * The constructor leaves this null; TemplateRepository.insertTemplates sets it before the rows
     * are stored.
     */
    public String username;

    public Template(int id, String name, String content, String lastModified) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.lastModified = lastModified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Template template = (Template) o;
        return id == template.id &&
                name.equals(template.name) &&
                content.equals(template.content) &&
                lastModified.equals(template.lastModified) &&
                Objects.equals(username, template.username);
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, content, lastModified, username);
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
