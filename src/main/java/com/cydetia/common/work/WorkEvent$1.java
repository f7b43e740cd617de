package com.cydetia.common.work;

 /**
  * Empty package-private class with no members; nothing shown here refers to it.
  */
 class WorkEvent$1 {
}
