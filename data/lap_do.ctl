# Control file: a line for the buyers, then a line for the sellers:
# count strategy strategy_file utility_type utility_mode ces_file
# LAP buyers with fixed utilities from a coefficient file
4 1 data/buyer.txt 0 1 data/ces_fixed.txt
# DO sellers with built-in random utilities
4 1 data/seller.txt 0 0 NULL
