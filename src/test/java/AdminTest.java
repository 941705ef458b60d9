/*
 * Runs Admin.main end to end against an in-process IBTSServer bound in an RMI registry on port
 * 1099, feeding menu codes through System.in and capturing System.out for assertions. Each test
 * rebinds a fresh server holding alice=10 and bob=20, so clearCache in one test never leaks into
 * another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ibts.api.AuthException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdminTest {
    private static Registry registry;
    private IBTSServer server;

    @BeforeClass
    public static void createRegistry() throws Exception {
        // Created once per class, because a second registry on the same port in one JVM would
        // fail.
        registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
    }

    /** Serves a stand-in with two records under the given secret, runs Admin on the typed codes. */
    private String run(String secret, String codes) throws Exception {
        server = new IBTSServer(secret, 666, "alice=10", "bob=20");
        // rebind replaces the previous test's binding, and port 0 lets RMI choose any free port.
        registry.rebind("IBTS", UnicastRemoteObject.exportObject(server, 0));
        System.setIn(new ByteArrayInputStream(codes.getBytes()));
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes everything Admin prints reach the buffer.
        System.setOut(new PrintStream(buffer, true));
        try {
            Admin.main(new String[] {"localhost"});
        } finally {
            // Restores stdout even when Admin.main throws, as in the rejected-secret test.
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void showsCacheAndStorage() throws Exception {
        // One dump per map prints the record text twice, splitting the output into three parts.
        String[] parts = run("ADMIN_SECRET_PLACEHOLDER", "1\n2\n0\n").split("\\{alice=10, bob=20}");
        assertEquals(3, parts.length);
    }

    @Test
    public void clearCacheEmptiesTheCacheAlone() throws Exception {
        String out = run("ADMIN_SECRET_PLACEHOLDER", "3\n1\n2\n0\n");
        // After code 3 the cache prints {} while the storage, printed later, still holds both
        // records.
        assertTrue(out, out.matches("(?s).*\\{}.*\\{alice=10, bob=20}.*"));
    }

    @Test
    public void reprintsMenuAsksAgainAndExits() throws Exception {
        String out = run("ADMIN_SECRET_PLACEHOLDER", "4\n7\n0\n");
        // Three parts mean the menu heading appeared twice.
        assertEquals(3, out.split("Operation menu").length);
        assertTrue(out, out.contains("Invalid operation code.\n\nPlease select"));
    }

    @Test(expected = AuthException.class)
    public void rejectedSecretEndsSession() throws Exception {
        // The server expects a different secret, so its check throws and the AuthException
        // propagates out of Admin.main.
        run("another secret", "1\n0\n");
    }
}
