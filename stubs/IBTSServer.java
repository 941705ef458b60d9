/*
 * Stand-in for the IBTS server, another program that this project does not hold: it serves
 * ibts.api.IBTS over RMI from a storage and a cache held in memory.
 * Run: java -cp target/classes:target/test-classes IBTSServer SECRET ID [KEY=VALUE ...]
 */
import ibts.api.AuthException;
import ibts.api.IBTS;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class IBTSServer implements IBTS {
    /** Keeps the served object from being collected. */
    private static IBTSServer served;
    private final Map<String, String> storage = new TreeMap<>();
    private final Map<String, String> cache = new TreeMap<>();
    private final String secret;
    private final int id;

    /**
     * Stores and caches each KEY=VALUE record; accepts calls with this secret and id alone.
     */
    public IBTSServer(String secret, int id, String... records) {
        this.secret = secret;
        this.id = id;
        for (String record : records) {
            String[] pair = record.split("=", 2);
            storage.put(pair[0], pair[1]);
        }
        cache.putAll(storage);
    }

    /**
     * Creates the registry on port 1099 and binds the server there as "IBTS".
     */
    public static void main(String[] args) throws Exception {
        served = new IBTSServer(args[0], Integer.parseInt(args[1]), Arrays.copyOfRange(args, 2, args.length));
        LocateRegistry.createRegistry(Registry.REGISTRY_PORT).bind("IBTS", UnicastRemoteObject.exportObject(served, 0));
        System.out.println("IBTS server ready on port 1099.");
    }

    private void check(String secret, int id) throws AuthException {
        if (!this.secret.equals(secret) || this.id != id) {
            throw new AuthException("Secret and id " + id + " rejected.");
        }
    }

    @Override
    public String dumpCache(String secret, int id) throws AuthException {
        check(secret, id);
        return cache.toString();
    }

    @Override
    public String dumpStorage(String secret, int id) throws AuthException {
        check(secret, id);
        return storage.toString();
    }

    @Override
    public void clearCache(String secret, int id) throws AuthException {
        check(secret, id);
        cache.clear();
    }
}
