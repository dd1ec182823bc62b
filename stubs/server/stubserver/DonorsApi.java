/* Part of the stand-in server (see StubServer): the v2 API of the donor screens. */
package stubserver;

final class DonorsApi {
    private DonorsApi() {
    }

    static void register(StubServer server) {
    }
}
