/*
 * Checks that a report call that throws does not leave the entity manager's transaction open.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Database;

public class ReportLoaderTest
{

    @BeforeAll
    public static void reload() throws Exception
    {
        Database.reload();
    }

    @Test
    public void aReportThatFailsEndsTheTransactionItBegan() throws Exception
    {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // this build holds no Checklist report
        assertThrows(Exception.class, () -> ReportLoader.showChecklist("RR-1", em));
        // JPA refuses to begin a new transaction while one is still active, so an open one here
        // would block the entity manager's next begin.
        assertFalse(em.getTransaction().isActive());
    }
}
