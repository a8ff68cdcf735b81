// Stand-in for the Tencent GDT ad SDK (com.qq.e): extra load parameters (the code passes none).
package com.qq.e.comm.constants;

public class LoadAdParams {
}
