/* Stand-in for the game's native library libcocos2dcpp.so: the cocos2d-x engine and the game's C++ scenes are not here. */
