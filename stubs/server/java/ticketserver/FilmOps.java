// Part of the backend stand-in (see TicketServer): movies, cinemas, sessions, seats, film orders, payment, coupons and cards.
package ticketserver;

final class FilmOps {

    private FilmOps() {
    }

    static void register(TicketServer s) {
    }
}
