package com.pm.window.main;

/** The type of BigViewActivity's viewBinder field, which nothing assigns or reads. */
class ViewBinder {
}
