// Part of the backend stand-in (see TicketServer): attractions and museums, their orders, and the shopping mall.
package ticketserver;

final class MuseumOps {

    private MuseumOps() {
    }

    static void register(TicketServer s) {
    }
}
