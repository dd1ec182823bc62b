/* Part of the stand-in server (see StubServer): the old PHP endpoints of the donor, project and project-item screens. */
package stubserver;

final class DonorProjectEndpoints {
    private DonorProjectEndpoints() {
    }

    static void register(StubServer server) {
    }
}
