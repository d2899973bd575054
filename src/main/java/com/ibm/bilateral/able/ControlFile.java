package com.ibm.bilateral.able;

import com.ibm.bilateral.Buyer;
import com.ibm.bilateral.BuyerStrategy;
import com.ibm.bilateral.ClArgs;
import com.ibm.bilateral.InitParams;
import com.ibm.bilateral.InitParamsImp;
import com.ibm.bilateral.Seller;
import com.ibm.bilateral.SellerStrategy;
import com.ibm.bilateral.TradingPartnerImp;
import com.ibm.bilateral.Utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

/** Initial parameters of buyers and sellers, used to create the traders.
*/
public class ControlFile implements Serializable {

  /** Initial cash of a buyer. */
  private static final int INIT_CASH = 1000000;

  /** Initial quantity of a seller. */
  private static final int INIT_QUANT = 10000;

  /** Number of buyers. */
  private int n_buyers;

  /** Number of sellers. */
  private int n_sellers;

  /** Trader parameters corresponding to each buyer. */
  private InitParamsImp bparams[];

  /** Trader parameters corresponding to each seller. */
  private InitParamsImp sparams[];


  /** Reads the control file. Blank lines and lines starting with '#' are skipped; the
      first other line describes the buyers, the next one the sellers, each as<br>
      <tt>count strategy strategy_file utility_type utility_mode ces_file</tt>
   */
  public ControlFile(String fileName) throws IOException {
    final BufferedReader br = new BufferedReader(new FileReader(fileName));
    for (int side = 0; side < 2; side++) {
      String line = br.readLine();
      while (line.trim().length() == 0 || line.trim().charAt(0) == '#') line = br.readLine();
      final StringTokenizer st = new StringTokenizer(line);
      final int count = Integer.parseInt(st.nextToken());
      final int strategy = Integer.parseInt(st.nextToken());
      final String strategyFile = st.nextToken();
      final int utilityType = Integer.parseInt(st.nextToken());
      final int utilityMode = Integer.parseInt(st.nextToken());
      final String cesFile = st.nextToken();
      if (side == 0) initBuyers(count, strategy, strategyFile, utilityType, utilityMode, cesFile);
      else initSellers(count, strategy, strategyFile, utilityType, utilityMode, cesFile);
    }
    br.close();
  }

  /** Returns number of buyers in market. */
  public int numBuyers(){ return n_buyers; }
  /** Returns number of sellers in market. */
  public int numSellers(){ return n_sellers; }


  /** Returns initial parameters for i-th buyer.
   */
  public InitParams getBuyerParam(int index) {
    // index must lie below the count given to initBuyers; before initBuyers runs, bparams is null
    // and this throws NullPointerException.
    return bparams[index];
  }

  /** Returns initial parameters for i-th seller.
   */
  public InitParams getSellerParam(int index) {
    return sparams[index];
  }

  public Seller[] createSellers(final int n_sellers,  final int first_id,
  															final ClArgs args)
  throws IOException {
    // n_sellers must not exceed the count passed to initSellers, or getSellerParam throws
    // ArrayIndexOutOfBoundsException.
    Seller[] sellers = new Seller[n_sellers];
    for (int i = 0; i < n_sellers; i++) {
      final InitParams sparam = getSellerParam(i);
      final Utility utility = sparam.getSellerUtility();
      final SellerStrategy strategy = sparam.getSellerStrategy(args);
      // Trader ids run consecutively from first_id; every seller starts with INIT_QUANT.
      sellers[i] = new Seller(args, new TradingPartnerImp(first_id + i),
                              strategy, utility, INIT_QUANT);
    }
    return sellers;
  }

  public Buyer[] createBuyers(final int n_buyers, final int first_id, ClArgs args)
  throws IOException {
    Buyer[] buyers = new Buyer[n_buyers];
    for (int i = 0; i < n_buyers; i++) {
      final InitParams bparam = getBuyerParam(i);
      final Utility utility = bparam.getBuyerUtility();
      final BuyerStrategy strategy = bparam.getBuyerStrategy(args);
      // Every buyer starts with INIT_CASH.
      buyers[i] = new Buyer(args, new TradingPartnerImp(first_id + i), strategy,
                            utility, INIT_CASH);
    }
    return buyers;
  }

  // inits parameters for sellers
  public void initSellers(int n_sellers, int seller_params_type,
                          String offer_options, int utility_params_type,
                          int  utility_mode, String cesFileName){
    this.n_sellers = n_sellers;
    sparams = new InitParamsImp[n_sellers];
    for (int i = 0; i < sparams.length; i++) {
      // A failed entry stops the reading, so no seller is created without its parameters.
      try{ sparams[i] = new InitParamsImp(seller_params_type,
          offer_options, utility_params_type, utility_mode, cesFileName);
      } catch(Exception e) {throw new IllegalStateException(e);}
    }
  }

  // inits parameters for buyers
  public void initBuyers(int n_buyers, int buyer_params_type,
                         String buyer_options, int utility_params_type,
                         int  utility_mode, String cesFileName){
    this.n_buyers = n_buyers;
    bparams = new InitParamsImp[n_buyers];
    for (int i = 0; i < bparams.length; i++) {
      // Same for buyers.
      try{ bparams[i] = new InitParamsImp(buyer_params_type,
          buyer_options, utility_params_type, utility_mode, cesFileName);
      } catch(Exception e) {throw new IllegalStateException(e);}
    }
  }

}
