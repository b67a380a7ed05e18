// Part of the backend stand-in (see TicketServer): accounts: captcha, SMS codes, register, login, password, profile, growth, visitors, addresses.
package ticketserver;

final class UserOps {

    private UserOps() {
    }

    static void register(TicketServer s) {
    }
}
