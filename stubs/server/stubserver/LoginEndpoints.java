/* Part of the stand-in server (see StubServer): the old PHP endpoints of the login, home and profile screens. */
package stubserver;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(StubServer server) {
    }
}
