import ibts.api.AuthException;
import ibts.api.IBTS;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.SQLException;
import java.util.Scanner;

public class Admin {
    private static final int EXIT = 0;
    private static final int SHOW_CACHE = 1;
    private static final int SHOW_STORAGE = 2;
    private static final int CLEAR_CACHE = 3;
    private static final int SHOW_MENU = 4;
    /**
     * Every remote admin call sends this secret and the id below together; the server may reject
     * them with AuthException.
     */
    private final String secret = "ADMIN_SECRET_PLACEHOLDER";
    private final int id = 666;
    private IBTS ibts;
    private final Scanner scanner = new Scanner(System.in);

    /**
     * Main program entry point.
     *
     * @param args
     * @throws java.rmi.RemoteException
     * @throws java.rmi.NotBoundException
     * @throws ibts.api.AuthException
     */
    public static void main(String[] args) throws RemoteException, NotBoundException, AuthException, SQLException {
        // Needs the IBTS host name as the first argument; with none, this throws
        // ArrayIndexOutOfBoundsException before any connection is made.
        new Admin(args[0]).run();
    }

    /**
     * Initializes the admin's client.
     *
     * @param ibtsHostName The hostname of the IBTS server.
     * @throws java.rmi.RemoteException
     * @throws java.rmi.NotBoundException
     */
    public Admin(String ibtsHostName) throws RemoteException, NotBoundException {
        // Locate the registry on the IBTS host
        Registry registry = LocateRegistry.getRegistry(ibtsHostName);

        // Get an RMI stub for the remotely hosted IBTS object
        ibts = (IBTS)registry.lookup("IBTS");
    }

    /**
     * The menu prints once at start; option 4 reprints it. Any RemoteException, AuthException or
     * SQLException ends the session.
     */
    public void run() throws RemoteException, AuthException, SQLException {
        int opcode;
        showMenu();
        opcode = selectOperation();
        // Code 0 ends the loop here, so performOperation never receives EXIT.
        while (opcode != EXIT) {
            performOperation(opcode);
            opcode = selectOperation();
        }
    }

    /**
     * Shows the main Admin menu.
     */
    private void showMenu() {
        System.out.println("Operation menu: \n");
        System.out.println("0   Exit.");
        System.out.println("1   Show cache.");
        System.out.println("2   Show storage.");
        System.out.println("3   Clear cache.");
        System.out.println("4   Show menu.");
    }

    /**
     * Prompt for an operation code.
     * 
     * @return A valid operation code.
     */
    private int selectOperation() {
        int opCode;
        
        System.out.println("\nPlease select an operation by typing its code: ");
        // nextInt throws InputMismatchException on non-numeric input rather than re-prompting.
        opCode = scanner.nextInt();
        // The bounds are the first and last opcode constants, so a new menu entry needs this range
        // widened too.
        while(opCode < EXIT || opCode > SHOW_MENU){
            System.out.println("Invalid operation code.");
            System.out.println("\nPlease select an operation by typing its code: ");
            opCode = scanner.nextInt();
        }
        return opCode;
    }

    /**
     * Perform an operation based on its code.
     *
     * @param opcode
     */
    private void performOperation(int opcode) throws RemoteException, AuthException, SQLException {
        switch(opcode){
            case EXIT:
            case SHOW_CACHE:
                showCache();
                break;

            case SHOW_STORAGE:
                showStorage();
                break;

            case CLEAR_CACHE:
                clearCache();
                break;

            case SHOW_MENU:
                showMenu();
                break;

            default:
                System.out.println("ERROR: Invalid operation code.");
                break;
        }
    }

    private void showCache() throws RemoteException, AuthException {
        System.out.println(this.ibts.dumpCache(this.secret, this.id));
    }

    private void showStorage() throws RemoteException, AuthException, SQLException {
        System.out.println(this.ibts.dumpStorage(this.secret, this.id));
    }

    private void clearCache() throws RemoteException, AuthException {
        this.ibts.clearCache(this.secret, this.id);
    }
}
