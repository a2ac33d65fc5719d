package boxserver;

/**
 * The core endpoints: the tab config, the SMS code and the login, the user's info and balance.
 */
final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(BoxServer server) {
    }
}
