/*
 * Covers LoginInfo rights checks and NumberToWordsConverter. Rights are tested first logged out,
 * then as admin, then as a clerk in a group created here. The amount-in-words strings are compared
 * exactly.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.User;
import entity.Usergroup;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import support.Database;

public class LoginInfoTest
{

    @BeforeAll
    public static void reload() throws Exception
    {
        Database.reload();
    }

    /**
     * Runs after each test, since LoginInfo keeps the user across tests.
     */
    @AfterEach
    public void logout()
    {
        LoginInfo.setUser(null, null);
    }

    @Test
    public void adminHoldsEveryRightOthersOnlyTheirGroupsLines()
    {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Clears the user before the first check as well, because @AfterEach runs only after tests
        // and an earlier class may have left a user logged in.
        LoginInfo.setUser(null, null);
        assertFalse(LoginInfo.hasRights("Item - View"));

        User admin = em.find(User.class, "admin");
        LoginInfo.setUser(admin, em);
        // "Orders - Approve" is not granted to admin anywhere in this test, but it must still
        // hold.
        assertTrue(LoginInfo.hasRights("Orders - Approve"));
        // The site is taken from the logged-in user, so admin's site code has to be "01".
        assertEquals("01", LoginInfo.getSite().getSiteCode());

        em.getTransaction().begin();
        Usergroup clerks = new Usergroup();
        clerks.setGroupCode("CLERK");
        // Rights are stored one per line.
        clerks.setRights("Item - View\nItem - Add");
        em.persist(clerks);
        User clerk = new User();
        clerk.setUserCode("clerk");
        clerk.setPassword("secret");
        clerk.setGroupCode(clerks);
        clerk.setSiteCode(admin.getSiteCode());
        em.persist(clerk);
        em.getTransaction().commit();

        LoginInfo.setUser(clerk, em);
        assertTrue(LoginInfo.hasRights("Item - Add"));
        assertFalse(LoginInfo.hasRights("Item - Delete"));
        // "Item" is only the start of the clerk's lines, so matching must compare whole lines and
        // not prefixes.
        assertFalse(LoginInfo.hasRights("Item"));
        em.close();
    }

    @Test
    public void amountsInWordsForTheCheck()
    {
        // Cents always appear as two digits over 100: .5 becomes "50/100" and a whole million
        // becomes "00/100".
        assertEquals("ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 50/100", NumberToWordsConverter.convert(1234.5));
        assertEquals("ONE MILLION AND 00/100", NumberToWordsConverter.convert(1000000));
        assertEquals("NINETEEN AND 99/100", NumberToWordsConverter.convert(19.99));
    }
}
