// Stand-in for the EasyFloat library's ShowPattern (not served here): only what FloatButtonService uses.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    ALL_TIME
}
