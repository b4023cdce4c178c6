/*
 * Keeps the logged-in user in one static field that the whole program reads, and answers questions
 * about that user: the site, and whether the user's group grants a named right. setUser refreshes
 * the group through the entity manager before storing the user, so hasRights sees the group's
 * rights as stored.
 */
package common;

import entity.Site;
import entity.User;
import entity.Usergroup;

import javax.persistence.EntityManager;

public class LoginInfo {

    private static User user;

    public static void setUser(User user, EntityManager entityManager) {
        if (user != null && user.getGroupCode() != null && entityManager != null) {
            // refresh only accepts a managed entity, hence the merge to get the managed group
            // first.
            entityManager.refresh(entityManager.merge(user.getGroupCode()));
        }
        LoginInfo.user = user;
    }

    public static User getUser() {
        return user;
    }

    public static Site getSite() {
        if (user == null) {
            return null;
        }
        return user.getSiteCode();
    }

    public static boolean hasRights(String right) {
        if (user == null || user.getGroupCode() == null) {
            return false;
        }
        Usergroup usergroup = user.getGroupCode();
        // The ADMIN group passes every check, even a null right.
        if ("ADMIN".equals(usergroup.getGroupCode())) {
            return true;
        }
        if (right == null || usergroup.getRights() == null) {
            return false;
        }
        // Rights are one per line, LF or CRLF, compared after trimming and with case, so "  POST
        // \r\n" grants POST but not post.
        for (String line : usergroup.getRights().split("\\r?\\n")) {
            if (line.trim().equals(right)) {
                return true;
            }
        }
        return false;
    }
}
