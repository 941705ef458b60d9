package ibts.api;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * The IBTS server's remote interface. Each call carries the admin's secret and id.
 */
public interface IBTS extends Remote {
    /**
     * @return The cache's contents as text.
     */
    String dumpCache(String secret, int id) throws RemoteException, AuthException;

    /**
     * @return The storage's contents as text.
     */
    String dumpStorage(String secret, int id) throws RemoteException, AuthException, SQLException;

    /**
     * Empties the cache; the storage stays.
     */
    void clearCache(String secret, int id) throws RemoteException, AuthException;
}
