package cn.syrivo.tickets.bean.card;

import java.io.Serializable;

/**
 * The activity a card belongs to; the app passes it along with its CardInfo and reads none of it.
 */
public class CardActivity implements Serializable {
}
