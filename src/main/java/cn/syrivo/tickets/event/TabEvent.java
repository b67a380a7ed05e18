/*
 * Event carrying a primary tab index and an optional secondary one.
 */
package cn.syrivo.tickets.event;

public class TabEvent {
  private int index;
  private int t_index;

  /**
   * Calling with no arguments throws; TabEvent(2) gives index 2 and t_index 0.
   */
  public TabEvent(int ... index) {
    this.index = index[0];
    if (index.length>1){
      this.t_index = index[1];
    }
  }

  public int getIndex() {
    return index;
  }
  public int getT_index() {
    return t_index;
  }
}
