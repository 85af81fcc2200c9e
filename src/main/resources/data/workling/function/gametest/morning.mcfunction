# Test environment setup: every in-game test starts in the morning.
time set 1000
