// Stand-in for the app's servers: the list of each area's endpoints.
package boxserver;

/**
 * Registers each area's endpoints with the server.
 */
final class Routes {
    private Routes() {
    }

    static void registerAll(BoxServer server) {
        CoreRoutes.register(server);
        AdRoutes.register(server);
        ProviderRoutes.register(server);
        VideoRoutes.register(server);
        MallRoutes.register(server);
        RewardRoutes.register(server);
    }
}
