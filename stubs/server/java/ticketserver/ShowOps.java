// Part of the backend stand-in (see TicketServer): shows: categories, carousel, venues, show details, show orders.
package ticketserver;

final class ShowOps {

    private ShowOps() {
    }

    static void register(TicketServer s) {
    }
}
