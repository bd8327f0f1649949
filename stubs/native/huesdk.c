/* Stand-in for the Hue SDK native part: an empty library, so that the app can load "huesdk". */
