/* Stand-in for the engine's native libraries (cocos2d-x, the game's and the updater's own):
 * an empty shared library, built once under each name that the activities load. */
