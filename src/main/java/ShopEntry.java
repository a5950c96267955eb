/**
 * An entry of the farm shop's tabs: seeds (tab 0), tools (1), decorations (2), or of the
 * inventory. Its price text tells its gold and coin prices.
 */
public class ShopEntry {
  public byte tab;
  public int id;
  public String name = "";
  public int cost;
  public int reward;
  public byte category;
  public String description = "";
  public int buyGold;
  public int buyCoin;
  public String priceText = "";
  public int level;
  public byte currency;
  public int harvestTime;
  public byte season;
  public int yield;
  public int sellPrice;

  public ShopEntry(byte tab) {
    this.tab = tab;
  }

  /** The price text from the gold and coin prices. */
  public void updatePriceText() {
    priceText = priceText(buyGold, buyCoin);
  }

  /** "N v\u00e0ng", "N xu", both joined by " / ", or "0" when the thing costs nothing. */
  public static String priceText(int gold, int coin) {
    if (gold > 0 && coin > 0)
      return gold + " v\u00e0ng / " + coin + " xu";
    if (gold > 0)
      return gold + " v\u00e0ng";
    if (coin > 0)
      return coin + " xu";
    return "0";
  }

  public void setYield(int yield) {
    this.yield = yield;
  }

  public void setSellPrice(int sellPrice) {
    this.sellPrice = sellPrice;
  }

  /**
   * What the shop shows under the entry: its description when it has one, else its level, harvest
   * time, yield and sell price, each only when above zero.
   */
  public String detail() {
    if (description.length() > 0)
      return description;
    StringBuffer sb = new StringBuffer();
    append(sb, "C\u1ea5p ", level, "");
    append(sb, "", harvestTime / 3600, "h");
    append(sb, "S\u1ea3n l\u01b0\u1ee3ng: ", yield, "");
    append(sb, Texts.get(305) + ": ", sellPrice, "");
    return sb.toString();
  }

  private static void append(StringBuffer sb, String label, int value, String unit) {
    if (value <= 0)
      return;
    if (sb.length() > 0)
      sb.append(", ");
    sb.append(label).append(value).append(unit);
  }
}
