/* Part of the stand-in server (see StubServer): the v2 API of the years, projects and expenses screens. */
package stubserver;

final class YearsApi {
    private YearsApi() {
    }

    static void register(StubServer server) {
    }
}
