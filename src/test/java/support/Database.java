package support;

import java.io.File;
import javax.persistence.Persistence;

/** Reloads the database `erp` from the shipped schema and seed (db/load.sh) before a test class that writes to it. */
public final class Database
{

    private Database()
    {
    }

    public static void reload() throws Exception
    {
        Process process = new ProcessBuilder("bash", "db/load.sh").directory(new File(".")).inheritIO().start();
        if (process.waitFor() != 0)
        {
            throw new IllegalStateException("db/load.sh failed");
        }
        Persistence.createEntityManagerFactory("PU").getCache().evictAll();
    }
}
