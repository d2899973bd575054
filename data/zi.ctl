# Control file: a line for the buyers, then a line for the sellers:
# count strategy strategy_file utility_type utility_mode ces_file
# ZI buyers with random utilities from a coefficient file
4 0 data/buyer.txt 0 0 data/ces_random.txt
# ZI sellers with fixed utilities from a coefficient file
4 0 data/seller.txt 0 1 data/ces_fixed.txt
