/**
 * An entry of the farm shop's tabs: seeds (tab 0), tools (1), decorations (2).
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

  public void updatePriceText() {
  }

  public void setYield(int yield) {
    this.yield = yield;
  }

  public void setSellPrice(int sellPrice) {
    this.sellPrice = sellPrice;
  }
}
