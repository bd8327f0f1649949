/*
 * Runs a fixed network of AND, OR, XOR and NOT updates over the integral fields of one zzbz
 * object, which the private constructor stores and every call reuses. Data never flows through the
 * byte arrays. Each call reads fields of the shared state, writes results back into that same
 * object, and leaves them there for the next call or for other holders of the reference. Many
 * fields first act as scratch values and are later reassigned, so the order of the statements is
 * part of the result. Because the operators work bit by bit, each bit position of a field is
 * computed independently of the others.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbz;

/**
 * Keeps one zzbz reference for its whole life, and every call rewrites fields of that object in
 * place. Two instances built on the same zzbz object therefore see and change each other's values.
 */
public final class BitslicedTransform implements BlockTransform {
  /**
   * Final, so it always points to the object given at construction; only the fields of that object
   * change from call to call.
   */
  private final zzbz state;

  /**
   * Stores the reference as given, so the caller and this instance share one mutable object.
   */
  private BitslicedTransform(zzbz initialState) {
    state = initialState;
  }

  // Boolean network over the shared state fields; the byte arrays are not read.
  @Override
  public final void transformBlock(byte[] input, byte[] output) {
    // ce serves here only as scratch: it is read once at the next update of bS and then
    // overwritten from bU and N. The net effect is that bS is XORed with the incoming ce, bq and
    // z.
    state.ce ^= state.bq;
    state.ce ^= state.z;
    state.bS ^= state.ce;
    // br must be built from the incoming bU, because the following assignment replaces bU with b ^
    // ad. Moving that assignment above these two lines would change br and every value derived
    // from it.
    state.br &= state.z;
    state.br ^= state.bU;
    state.bU = state.b ^ state.ad;
    state.ce = state.bU ^ state.N;
    // These two lines reduce to N & ~bU. For example, with N = 1100 and bU = 1010, N | bU = 1110,
    // and 1110 ^ 1010 = 0100, which equals 1100 & 0101.
    state.bq = state.N | state.bU;
    state.bq ^= state.bU;
    state.av ^= state.bq;
    // N | bU is computed again because bq was already folded into av on the line above. The value
    // is then masked with ~al and XORed with bZ before it reaches bP.
    state.bq = state.N | state.bU;
    state.bq &= ~state.al;
    state.bq ^= state.bZ;
    state.bP ^= state.bq;
    // This chain must read av before av is reassigned a few lines below. av at this point already
    // holds the XOR applied by the earlier update from bq.
    state.bq = state.b & ~state.N;
    state.bq ^= state.ad;
    state.bq |= state.al;
    state.bq ^= state.bI;
    state.bq |= state.V;
    state.bq ^= state.av;
    state.av = state.b ^ state.r;
    state.av &= state.z;
    state.av ^= state.bR;
    // av ends up as al & ~(((b ^ r) & z) ^ bR), XORed with br. It then flows into aV and A, and
    // the two lines after that read the updated A.
    state.av = state.al & ~state.av;
    state.av ^= state.br;
    state.aV ^= state.av;
    state.A ^= state.aV;
    // aV and av are rebuilt from the A just updated, so their incoming values survive only inside
    // the XOR into A.
    state.aV = state.A & ~state.Q;
    state.av = state.Q | state.A;
    // bR = ad & b is shared by several later steps: the al mask, bF, the N-masked terms and the OR
    // with N. Further down, bR is reassigned from ad & ~bR, its own value.
    state.bR = state.ad & state.b;
    state.bI = state.bR & state.al;
    state.bI ^= state.bL;
    state.bI &= ~state.V;
    state.bF ^= state.bR;
    state.as ^= state.bF;
    state.as |= state.V;
    state.bF = state.bR & ~state.N;
    state.bF ^= state.bU;
    state.bF |= state.al;
    state.bF ^= state.ce;
    state.aH ^= state.bF;
    state.aH |= state.F;
    state.aH ^= state.au;
    state.ag ^= state.aH;
    state.aH = state.Q & ~state.ag;
    state.au = state.A & ~state.ag;
    state.bF = state.N | state.bR;
    state.bF ^= state.aN;
    // Together with the next line this gives aN = bR & N. For example, bR = 1110 and N = 1010 give
    // 1110 & 0101 = 0100, and 0100 ^ 1110 = 1010 = bR & N.
    state.aN = state.bR & ~state.N;
    state.aN ^= state.bR;
    state.bU = state.aN & ~state.al;
    state.bU ^= state.aL;
    state.bI ^= state.bU;
    state.bI |= state.F;
    state.bI ^= state.bq;
    state.ai ^= state.bI;
    // From here until cb is updated, many fields are filled from the new ai together with g, o and
    // M. Most of them are combined with E only after E is updated further down.
    state.bI = state.g & state.ai;
    state.bq = state.g & ~state.ai;
    state.bq &= state.o;
    state.bq ^= state.ai;
    state.bh ^= state.ai;
    state.bU = state.ai & ~state.M;
    // This line and the next compute the same g & bU. aL keeps one copy while bU goes on to be
    // XORed into cf and then masked by ~o.
    state.aL = state.g & state.bU;
    state.bU = state.g & state.bU;
    state.bU ^= state.ai;
    state.cf ^= state.bU;
    state.bU &= ~state.o;
    state.bU ^= state.ai;
    state.bL = state.M & ~state.ai;
    state.bZ = state.g & state.bL;
    state.bZ ^= state.bL;
    state.bZ &= ~state.o;
    state.bL = state.g & state.bL;
    state.bL = state.o & ~state.bL;
    state.bL ^= state.bh;
    // bh is computed as M | ai and consumed by bc, bI and bC before it is replaced by M & ai.
    state.bh = state.M | state.ai;
    state.bc = state.g & ~state.bh;
    state.bI ^= state.bh;
    state.bI = state.o & ~state.bI;
    state.bC = state.bh & ~state.ai;
    state.bC = state.g & ~state.bC;
    state.bC ^= state.bh;
    // This M & ai value of bh survives until the E-masked update further down, where it is
    // combined with bc.
    state.bh = state.M & state.ai;
    state.aT = state.bh ^ state.g;
    state.aT |= state.o;
    state.be = state.ai & ~state.bh;
    state.bg = state.g & ~state.be;
    state.ao = state.bg & state.o;
    state.bg = state.o | state.bg;
    state.bg ^= state.cd;
    state.be = state.g & ~state.be;
    state.be ^= state.bh;
    state.aT ^= state.be;
    // aO is XORed with bh, masked by o and XORed with the incoming cd. cd is only replaced by M ^
    // ai afterwards, so these two steps cannot swap.
    state.aO = state.bh ^ state.aO;
    state.aO = state.o & state.aO;
    state.aO ^= state.cd;
    state.cd = state.M ^ state.ai;
    state.bG = state.g & ~state.cd;
    state.bG ^= state.bh;
    state.bI ^= state.bG;
    state.cd ^= state.g;
    state.ao ^= state.cd;
    state.cb ^= state.aN;
    state.cb |= state.V;
    state.cb ^= state.bf;
    state.cb &= ~state.F;
    state.cb ^= state.bP;
    state.k ^= state.cb;
    state.bR = state.ad & ~state.bR;
    state.bR |= state.N;
    state.bR ^= state.bY;
    state.bY = state.al & ~state.bR;
    state.bY ^= state.ce;
    state.am ^= state.bY;
    state.bR &= ~state.al;
    state.bR ^= state.bF;
    state.as ^= state.bR;
    state.as &= ~state.F;
    state.as ^= state.am;
    state.i ^= state.as;
    // These lines fill several fields from i and G, and some start out equal: am, bY and cb are
    // all i & G, bR and bF are both i & G & ~y, and as and bP are both i & ~G. Later updates make
    // them diverge.
    state.as = state.i & ~state.G;
    state.am = state.i & state.G;
    state.bR = state.am & ~state.y;
    state.bF = state.am & ~state.y;
    state.bY = state.i & state.G;
    // (i & ~G) ^ G equals i | G. With i = 1100 and G = 1010, (1100 & 0101) ^ 1010 = 0100 ^ 1010 =
    // 1110.
    state.ce = state.i & ~state.G;
    state.ce ^= state.G;
    state.cb = state.i & state.G;
    state.bP = state.i & ~state.G;
    state.bf = state.j & ~state.b;
    state.bw ^= state.bf;
    state.bw &= ~state.al;
    state.bw ^= state.br;
    state.bV ^= state.bw;
    // E is updated exactly once here. The block that follows ORs or masks many of the earlier
    // scratch fields with E and builds a, ac and E combinations from it.
    state.E ^= state.bV;
    state.aL |= state.E;
    state.aL ^= state.bq;
    state.bC |= state.E;
    state.bC ^= state.be;
    state.bZ |= state.E;
    state.bZ ^= state.aT;
    state.bN ^= state.E;
    state.aT = state.a | state.E;
    // aT is a | E, so aT & ~E reduces to a & ~E.
    state.be = state.aT & ~state.E;
    state.bq = state.ac & ~state.be;
    state.bq ^= state.a;
    state.bV = state.ac & ~state.aT;
    // (ac & ~aT) ^ aT equals ac | aT. Where aT has a one, the result is one; elsewhere it is ac.
    state.bV ^= state.aT;
    state.bw = state.ac & ~state.aT;
    state.br = state.a & state.E;
    state.aN = state.ac & state.br;
    state.aN ^= state.a;
    state.cd = state.ac & state.br;
    state.bG = state.ac & state.br;
    state.bG ^= state.E;
    state.aD = state.a & ~state.E;
    state.bw ^= state.aD;
    state.bp = state.ac & state.aD;
    state.az = state.aD ^ state.ac;
    state.aJ = state.ac & state.aD;
    state.aJ ^= state.E;
    state.aS = state.ac & state.aD;
    state.ch = state.ac & state.aD;
    state.ch ^= state.br;
    state.aD = state.ac & state.aD;
    // bh here is still M & ai. Masking it with ~E and XORing in bc, which is g & ~(M | ai), gives
    // the value that the w-masked update below reads.
    state.bh = state.bh & ~state.E;
    state.bh ^= state.bc;
    state.bc = state.ac & state.E;
    state.bc ^= state.br;
    state.ci = state.E & ~state.a;
    state.bp ^= state.ci;
    state.ci = state.ac & state.ci;
    state.bI |= state.E;
    state.bI ^= state.bL;
    state.bL = state.ac & state.E;
    state.bL ^= state.a;
    state.cf &= ~state.E;
    state.cf ^= state.aO;
    state.bg = state.bg & ~state.E;
    state.bg = state.ao ^ state.bg;
    // ao is reused as a ^ E. Its previous value was already consumed when it was XORed into bg.
    state.ao = state.a ^ state.E;
    state.aO = state.ac & ~state.ao;
    state.ci ^= state.ao;
    state.aS ^= state.ao;
    state.ao = state.ac & ~state.ao;
    state.ao ^= state.a;
    state.bU &= ~state.E;
    state.bU ^= state.aF;
    state.ap ^= state.bf;
    state.bs ^= state.ap;
    state.aR ^= state.bs;
    state.aR = state.H & ~state.aR;
    state.aR ^= state.n;
    state.O ^= state.aR;
    state.aR = state.y & ~state.O;
    state.n = state.y & ~state.O;
    state.bs = state.O | state.y;
    state.ap = state.O | state.y;
    // (r | b) ^ b reduces to r & ~b before the z mask and the XOR with ca.
    state.bf = state.r | state.b;
    state.bf ^= state.b;
    state.bf &= state.z;
    state.bf ^= state.ca;
    state.aM ^= state.bf;
    state.aM = state.H & ~state.aM;
    state.aM ^= state.bS;
    state.m ^= state.aM;
    state.ba = state.ba & ~state.c;
    state.ba ^= state.bJ;
    state.aC ^= state.ba;
    state.aC |= state.ae;
    state.aC ^= state.bu;
    // L is updated once here. Most of the following lines rewrite a field as L & x or L & ~x and
    // then XOR in a partner field, so each of those fields consumes its incoming value exactly
    // once.
    state.L ^= state.aC;
    state.aq = state.L & state.aq;
    state.aq ^= state.s;
    state.aq |= state.aj;
    state.s = state.L & state.ax;
    state.s ^= state.an;
    state.s |= state.bA;
    state.bK = state.L & state.bK;
    state.bK = state.aQ ^ state.bK;
    state.aA = state.L & ~state.aA;
    state.aA ^= state.by;
    state.aw = state.L & state.aw;
    state.aw = state.ay ^ state.aw;
    state.aw |= state.aj;
    state.ay = state.L & ~state.bo;
    state.ay ^= state.aB;
    state.s ^= state.ay;
    state.ax = state.L & state.ax;
    state.ax ^= state.bO;
    state.ax |= state.bA;
    state.bv = state.L & state.bv;
    state.bv = state.at ^ state.bv;
    state.bv &= ~state.aj;
    state.aG = state.L & ~state.aG;
    state.aG = state.ar ^ state.aG;
    state.aq ^= state.aG;
    // q is updated once, and the statements up to the L-masked update of bl combine it with G, i,
    // y and a.
    state.q ^= state.aq;
    state.aq = state.G & state.q;
    state.cb ^= state.aq;
    state.cb |= state.y;
    state.aG = state.G & ~state.aq;
    state.aG = state.i & ~state.aG;
    state.aG ^= state.aq;
    state.ar = state.i & state.aq;
    state.at = state.i & state.q;
    state.bO = state.at & ~state.y;
    state.bO ^= state.ce;
    state.at |= state.y;
    state.ay = state.G & ~state.q;
    state.ay ^= state.i;
    state.bF ^= state.ay;
    state.bF &= ~state.a;
    state.aB = state.q & ~state.G;
    state.by = state.i & state.aB;
    state.by ^= state.aq;
    state.by |= state.y;
    state.by = state.aG ^ state.by;
    state.bY ^= state.aB;
    state.aG = state.bY & ~state.y;
    state.aG ^= state.as;
    state.aG = state.aG & ~state.a;
    state.aG = state.bO ^ state.aG;
    state.bY = state.y & ~state.bY;
    state.bY ^= state.as;
    state.bY |= state.a;
    state.bO = state.aB & ~state.a;
    state.aB |= state.y;
    state.aq = state.q | state.G;
    state.aQ = state.aq ^ state.i;
    state.cb ^= state.aQ;
    state.aQ = state.aq & ~state.G;
    state.bP ^= state.aQ;
    state.an = state.bP | state.y;
    state.an ^= state.am;
    state.an &= ~state.a;
    state.bP |= state.y;
    state.bP ^= state.ay;
    state.bY ^= state.bP;
    state.bP = state.i & ~state.aq;
    state.bP ^= state.aq;
    state.bP = state.y & ~state.bP;
    state.bP ^= state.ce;
    state.bO ^= state.bP;
    // bP is q ^ G from here on, and it feeds at, bR and ar. Its earlier value was already XORed
    // into bY and bO.
    state.bP = state.q ^ state.G;
    state.ce = state.i & state.bP;
    state.ce ^= state.aQ;
    state.aB = state.ce ^ state.aB;
    state.aB &= ~state.a;
    state.aB = state.by ^ state.aB;
    state.at ^= state.bP;
    state.bF ^= state.at;
    state.bR ^= state.bP;
    state.bR |= state.a;
    state.bR ^= state.cb;
    state.ar ^= state.bP;
    state.ar = state.y & state.ar;
    state.ar = state.as ^ state.ar;
    state.an ^= state.ar;
    state.bl = state.L & state.bl;
    state.bl = state.bB ^ state.bl;
    state.ax ^= state.bl;
    state.bo = state.L & ~state.bo;
    state.bo ^= state.bD;
    state.bo |= state.bA;
    state.bd = state.L & ~state.bd;
    state.bd = state.bk ^ state.bd;
    state.bd &= ~state.aj;
    state.bd = state.aA ^ state.bd;
    // w is updated from bd and is then used to mask bh, aL, bC and cf before they are XORed into
    // D, H, Z and ad.
    state.w ^= state.bd;
    state.bh = state.w & ~state.bh;
    state.bh = state.bg ^ state.bh;
    state.D ^= state.bh;
    state.aL &= state.w;
    state.aL = state.bU ^ state.aL;
    state.H ^= state.aL;
    state.bC = state.w & ~state.bC;
    state.bC ^= state.bI;
    state.Z ^= state.bC;
    state.cf = state.w & ~state.cf;
    state.cf ^= state.bZ;
    state.ad ^= state.cf;
    state.bn = state.L & ~state.bn;
    state.bn = state.bM ^ state.bn;
    state.bo ^= state.bn;
    state.bn = state.ah & state.bo;
    state.bn ^= state.ax;
    // ak is updated once, and the long block after it combines ak with the E-based terms built
    // earlier, then masks the results by M and U.
    state.ak ^= state.bn;
    state.bn = state.ch & ~state.ak;
    state.bn ^= state.ao;
    state.bn = state.M & ~state.bn;
    state.ao = state.bq & ~state.ak;
    state.ao = state.bG ^ state.ao;
    state.aT = state.aT & ~state.ak;
    state.aT ^= state.aN;
    state.aT = state.M & ~state.aT;
    state.aJ = state.aJ & ~state.ak;
    state.aJ = state.bq ^ state.aJ;
    state.aN = state.ak & ~state.bp;
    state.aN = state.br ^ state.aN;
    state.bV = state.bV & ~state.ak;
    state.bV ^= state.E;
    state.aT ^= state.bV;
    state.aT |= state.U;
    state.bV = state.bq & ~state.ak;
    state.bV ^= state.ch;
    state.bV = state.M & state.bV;
    state.bL |= state.ak;
    state.bL ^= state.az;
    state.bV ^= state.bL;
    state.aT ^= state.bV;
    state.l ^= state.aT;
    state.an = state.an & ~state.ak;
    state.an = state.bY ^ state.an;
    // F is updated here, and the next lines take its combinations with ad. For F = 1100 and ad =
    // 1010, an = 1110, aT = 0100, bV = 1000, bL = 0010, az = 0100, bG = 0110 and bM = 0010.
    state.F ^= state.an;
    state.an = state.F | state.ad;
    state.aT = state.an & ~state.ad;
    state.bV = state.ad & state.F;
    state.bL = state.ad & ~state.bV;
    state.az = state.F & ~state.ad;
    state.bG = state.F ^ state.ad;
    state.bM = state.ad & ~state.F;
    state.aS &= ~state.ak;
    state.aS ^= state.be;
    state.be = state.ak | state.ci;
    state.be ^= state.bw;
    state.be = state.M & ~state.be;
    state.be ^= state.aJ;
    state.aG = state.ak | state.aG;
    state.aG ^= state.bF;
    state.aG ^= state.bA;
    state.bF = state.ak & ~state.a;
    state.bF ^= state.ch;
    state.bF &= state.M;
    state.bF ^= state.aN;
    state.bF |= state.U;
    state.bF ^= state.be;
    state.j ^= state.bF;
    state.cd &= ~state.ak;
    state.cd = state.aD ^ state.cd;
    state.cd = state.M & ~state.cd;
    state.cd = state.ao ^ state.cd;
    state.bc = state.ak | state.bc;
    state.bc ^= state.bp;
    state.bn ^= state.bc;
    state.aB = state.ak & ~state.aB;
    state.aB ^= state.bY;
    state.B ^= state.aB;
    state.aB = state.a & ~state.ak;
    state.aB ^= state.bN;
    state.aB = state.M & ~state.aB;
    state.bO &= ~state.ak;
    state.bO = state.bR ^ state.bO;
    state.P ^= state.bO;
    // bO, bR, bY, bp and ao all receive the same value H & P. Each is then free to be reassigned
    // independently later.
    state.bO = state.H & state.P;
    state.bR = state.H & state.P;
    state.bN = state.H & ~state.P;
    state.bY = state.H & state.P;
    state.bc = state.H & ~state.P;
    // (H & ~P) ^ P equals H | P. It is narrowed again by ~d once d has been updated.
    state.bc ^= state.P;
    state.bp = state.H & state.P;
    state.ao = state.H & state.P;
    state.bq = state.ak | state.bq;
    state.bq ^= state.aO;
    state.aB = state.bq ^ state.aB;
    state.aB &= ~state.U;
    state.aB = state.cd ^ state.aB;
    state.aj ^= state.aB;
    // aB is H-independent: it holds aj ^ F, then it is masked with ~x after x is updated.
    state.aB = state.aj ^ state.F;
    state.br = state.ak | state.br;
    state.br = state.ci ^ state.br;
    state.br = state.M & ~state.br;
    state.br = state.aS ^ state.br;
    state.br |= state.U;
    state.br = state.bn ^ state.br;
    state.br ^= state.ah;
    state.bo |= state.ah;
    state.bo = state.ax ^ state.bo;
    state.aa ^= state.bo;
    // bo becomes aa ^ (K & ~(C | aa)). With aa = 0011, C = 0101 and K = 1111, C | aa = 0111, K &
    // ~0111 = 1000, and the result is 1011.
    state.bo = state.C | state.aa;
    state.bo = state.K & ~state.bo;
    state.bo = state.aa ^ state.bo;
    state.ax = state.aa & ~state.C;
    state.bn = state.aa & ~state.ax;
    state.aS = state.S | state.bn;
    state.ci = state.K & state.ax;
    state.ci = state.ax ^ state.ci;
    state.bW = state.ax ^ state.bW;
    state.bW &= ~state.S;
    state.bW = state.bt ^ state.bW;
    state.bW = state.g & state.bW;
    state.cd = state.K & state.ax;
    state.bz = state.ax ^ state.bz;
    state.bW = state.bz ^ state.bW;
    state.bW &= ~state.ai;
    state.bz = state.K & ~state.aa;
    state.aY = state.aa ^ state.aY;
    state.aY &= ~state.S;
    state.aY = state.aa ^ state.aY;
    state.aY = state.g & state.aY;
    state.aY = state.bo ^ state.aY;
    state.aY = state.ai | state.aY;
    state.bo = state.aa & ~state.S;
    state.bo = state.ci ^ state.bo;
    state.bo = state.g & state.bo;
    state.bo = state.bi ^ state.bo;
    state.bo = state.ai | state.bo;
    state.bi = state.C & ~state.aa;
    state.bq = state.K & ~state.bi;
    state.bq ^= state.aa;
    state.bq |= state.S;
    state.bq = state.cd ^ state.bq;
    state.bq = state.g & state.bq;
    state.cd = state.K & ~state.bi;
    state.cd &= ~state.S;
    state.aO = state.bi & ~state.S;
    state.bi = state.K & state.bi;
    state.bi = state.C ^ state.bi;
    state.bi &= state.S;
    state.bi = state.g & ~state.bi;
    state.aD = state.C & state.aa;
    state.bF = state.K & state.aD;
    state.bF ^= state.aa;
    state.bF &= ~state.S;
    state.bF = state.ci ^ state.bF;
    state.bF = state.g & ~state.bF;
    state.aD ^= state.K;
    state.aD &= state.S;
    state.aD = state.bt ^ state.aD;
    state.aD = state.g & state.aD;
    state.bt = state.C ^ state.aa;
    state.ci = state.K & ~state.bt;
    state.ci = state.bn ^ state.ci;
    state.aS ^= state.ci;
    state.aD ^= state.aS;
    state.aS = state.bt ^ state.K;
    state.ci = state.aS ^ state.S;
    state.bi ^= state.ci;
    state.aY ^= state.bi;
    // d is updated from the aY chain and immediately masks bc. It then forms aY = d & H, which
    // replaces the earlier aY.
    state.d ^= state.aY;
    state.bc &= ~state.d;
    state.aY = state.d & state.H;
    state.bz = state.bt ^ state.bz;
    state.cd ^= state.bz;
    state.bF ^= state.cd;
    state.bo ^= state.bF;
    state.f ^= state.bo;
    // These lines take the usual two-field combinations of f and Z. For f = 1100 and Z = 1010, bo
    // = 0110, bF = 1110, cd = bz = 0100, bi = 1000 and ci = 0010.
    state.bo = state.f ^ state.Z;
    state.bF = state.f | state.Z;
    state.cd = state.bF & ~state.Z;
    state.bz = state.f & ~state.Z;
    state.bi = state.Z & state.f;
    state.ci = state.Z & ~state.bi;
    state.bn = state.K & state.bt;
    state.bn = state.ax ^ state.bn;
    state.aO ^= state.bn;
    state.bn = state.g & state.aO;
    state.bn ^= state.aO;
    state.bn = state.ai | state.bn;
    state.bn ^= state.aD;
    // x is updated once here and used later as an OR term or a ~x mask in the N-dependent block.
    state.x ^= state.bn;
    state.aB &= ~state.x;
    state.bn = state.K & ~state.bt;
    state.bn ^= state.bt;
    state.bn |= state.S;
    state.bn ^= state.aS;
    state.bq ^= state.bn;
    state.bW ^= state.bq;
    state.r ^= state.bW;
    state.bx = state.L & ~state.bx;
    state.bx ^= state.aE;
    state.bv ^= state.bx;
    // e is updated once. From here up to the update of c, most values combine e with A, Q, ag and
    // m.
    state.e ^= state.bv;
    state.bT |= state.e;
    state.bT ^= state.bX;
    state.bT = state.m & ~state.bT;
    state.bX = state.A & state.e;
    // bX is A & e, so e & ~bX reduces to e & ~A.
    state.bv = state.e & ~state.bX;
    state.bx = state.Q | state.bv;
    state.bx ^= state.bX;
    state.aE = state.ag | state.bx;
    state.bW = state.ag | state.bv;
    state.av ^= state.bv;
    state.bv ^= state.Q;
    state.bq = state.Q | state.bX;
    state.bq ^= state.e;
    state.aV ^= state.bX;
    state.aV |= state.ag;
    state.aV ^= state.bq;
    state.bq = state.Q | state.bX;
    state.bq ^= state.bX;
    state.bq |= state.ag;
    state.bn = state.Q | state.bX;
    state.aS = state.aX & state.e;
    state.aS ^= state.cc;
    state.aS = state.m & ~state.aS;
    state.bt = state.e & ~state.Q;
    state.aD = state.ag | state.bt;
    state.aD ^= state.bv;
    state.aX &= ~state.e;
    state.aX = state.bH ^ state.aX;
    state.bT ^= state.aX;
    state.cc |= state.e;
    state.cc = state.bm ^ state.cc;
    state.bm = state.A & ~state.e;
    state.aZ |= state.e;
    state.aZ = state.bQ ^ state.aZ;
    state.aS ^= state.aZ;
    state.bE &= state.e;
    state.bE = state.bH ^ state.bE;
    state.bH = state.A ^ state.e;
    state.bn = state.bH ^ state.bn;
    state.bn &= ~state.ag;
    state.aZ = state.bH & ~state.Q;
    state.aX = state.Q | state.bH;
    state.aX = state.bm ^ state.aX;
    state.au ^= state.aX;
    state.aX = state.bH & ~state.Q;
    state.aX = state.A ^ state.aX;
    state.aU &= ~state.e;
    state.aU = state.bQ ^ state.aU;
    state.aU &= state.m;
    state.aU = state.cc ^ state.aU;
    state.cc = state.ag & ~state.aU;
    state.cc ^= state.bT;
    state.al ^= state.cc;
    state.aU &= ~state.ag;
    state.aU ^= state.bT;
    state.ab ^= state.aU;
    state.aU = state.ab | state.D;
    state.bT = state.ab | state.D;
    // (ab | D) ^ D reduces to ab & ~D.
    state.cc = state.ab | state.D;
    state.cc ^= state.D;
    state.bQ = state.D ^ state.ab;
    state.aW &= ~state.e;
    state.aW = state.cg ^ state.aW;
    state.aW &= state.m;
    state.aW = state.bE ^ state.aW;
    state.bE = state.ag | state.aW;
    state.bE ^= state.aS;
    state.J ^= state.bE;
    // These lines take combinations of J and d. bE = d & ~J, cg = d & J, bm = J & d, bv = J & ~d,
    // aO = d | J, aN = J ^ d and ch = J | d. The values are then masked by l into ax, be, aJ, bw
    // and cf.
    state.bE = state.d & ~state.J;
    state.cg = state.d & ~state.bE;
    state.bm = state.J & state.d;
    state.bv = state.J & ~state.d;
    state.aO = state.d | state.bv;
    state.ax = state.bv & state.l;
    state.be = state.bv & state.l;
    state.aN = state.J ^ state.d;
    state.ch = state.J | state.d;
    state.aJ = state.l & ~state.ch;
    state.bw = state.l & ~state.ch;
    state.cf = state.ch & state.l;
    state.aW &= state.ag;
    state.aW = state.aS ^ state.aW;
    state.X ^= state.aW;
    // aW is reassigned several times in a row, and each value is consumed before the next: first
    // by bq, then by aS and bZ, then by aE, and finally as the mask for aW itself.
    state.aW = state.e & ~state.Q;
    state.aW = state.bH ^ state.aW;
    state.bq ^= state.aW;
    state.aW = state.e & ~state.A;
    state.aS = state.aW & ~state.Q;
    state.aS = state.bX ^ state.aS;
    state.bZ = state.aW & ~state.Q;
    state.bZ = state.aW ^ state.bZ;
    state.bn ^= state.bZ;
    state.aW = state.aW & ~state.Q;
    state.aW = state.bH ^ state.aW;
    state.aE ^= state.aW;
    state.aW = state.e & ~state.Q;
    state.aW = state.bX ^ state.aW;
    state.aW &= ~state.ag;
    state.bX = state.e | state.A;
    state.aW = state.bX ^ state.aW;
    state.bH = state.bX & ~state.Q;
    state.bH = state.bX ^ state.bH;
    state.bH = state.ag & state.bH;
    state.bH = state.bt ^ state.bH;
    // (Q | bX) ^ bX reduces to Q & ~bX, where bX is e | A at this point.
    state.bt = state.Q | state.bX;
    state.bt = state.bX ^ state.bt;
    state.bZ = state.ag | state.bt;
    state.bZ = state.bx ^ state.bZ;
    state.bW ^= state.bt;
    state.bx = state.bt & state.ag;
    state.bC = state.bX & ~state.e;
    state.aH ^= state.bC;
    state.bx = state.bC ^ state.bx;
    state.bC = state.ag | state.bC;
    state.bC = state.bt ^ state.bC;
    state.aZ = state.bX ^ state.aZ;
    state.aZ = state.ag | state.aZ;
    state.aZ = state.av ^ state.aZ;
    state.aP = state.L & ~state.aP;
    state.aP = state.aK ^ state.aP;
    state.aw ^= state.aP;
    // c is updated once. The block up to the L-masked update of bj combines it with A, O, y, G and
    // k.
    state.c ^= state.aw;
    state.aw = state.A & ~state.c;
    state.aw ^= state.c;
    state.aP = state.c & ~state.O;
    state.aK = state.c ^ state.O;
    state.av = state.c & ~state.y;
    state.bX = state.av & ~state.O;
    state.bs = state.av ^ state.bs;
    state.bs = state.G & ~state.bs;
    state.av = state.c & ~state.k;
    state.bt = state.O | state.c;
    state.bI = state.y & state.c;
    state.aL = state.bI & ~state.O;
    state.bX = state.bI ^ state.bX;
    state.bX = state.G | state.bX;
    state.bt = state.bI ^ state.bt;
    state.bt ^= state.G;
    state.bU = state.c & ~state.bI;
    state.bh = state.O | state.bU;
    state.bg = state.bh & ~state.G;
    state.bh |= state.G;
    state.aP = state.bU ^ state.aP;
    state.bd = state.bI & ~state.G;
    state.aA = state.c & ~state.G;
    state.bk = state.y & ~state.c;
    state.bl = state.bk & ~state.O;
    state.bB = state.bk & ~state.O;
    state.bB ^= state.c;
    state.bB &= state.G;
    state.bB ^= state.bU;
    state.aR ^= state.bk;
    state.aR &= ~state.G;
    state.bk = state.y | state.c;
    state.bl ^= state.bk;
    state.aA = state.bl ^ state.aA;
    state.bl = state.O | state.bk;
    state.bl ^= state.bI;
    state.bl |= state.G;
    state.bl = state.bk ^ state.bl;
    state.bk = state.O | state.bk;
    state.bs ^= state.bk;
    state.bd ^= state.bk;
    state.bk |= state.G;
    state.bI = state.c & ~state.O;
    state.ar = state.bI & ~state.G;
    state.ar = state.aK ^ state.ar;
    state.aK = state.y ^ state.c;
    state.as = state.O | state.aK;
    state.as |= state.G;
    state.bP = state.O | state.aK;
    state.bP ^= state.c;
    state.as = state.bP ^ state.as;
    state.n ^= state.aK;
    state.bk ^= state.n;
    state.n = state.aK & ~state.O;
    state.n &= state.G;
    state.n ^= state.bI;
    state.ap ^= state.aK;
    state.aR = state.ap ^ state.aR;
    state.aL ^= state.aK;
    state.bX = state.aL ^ state.bX;
    state.aK ^= state.O;
    state.bg ^= state.aK;
    state.bj &= ~state.L;
    state.bj = state.bD ^ state.bj;
    state.bA = state.bj & ~state.bA;
    state.bA = state.bK ^ state.bA;
    state.bK = state.ah & state.bA;
    state.bK = state.s ^ state.bK;
    state.I ^= state.bK;
    state.aZ = state.I | state.aZ;
    state.aZ = state.aH ^ state.aZ;
    state.bC &= ~state.I;
    state.bC = state.bx ^ state.bC;
    state.bC = state.Y & ~state.bC;
    state.bx = state.A & state.I;
    state.aH = state.bx & ~state.k;
    state.bK = state.I | state.c;
    state.bj = state.bK | state.k;
    state.bD = state.bK & ~state.c;
    state.aK = state.A & ~state.bD;
    state.aL = state.A & ~state.bD;
    state.bD = state.A & ~state.bD;
    state.bD ^= state.c;
    state.bD &= ~state.k;
    state.ap = state.A & ~state.bK;
    state.ap |= state.k;
    state.bI = state.c & state.I;
    state.aL ^= state.bI;
    state.bP = state.aL & ~state.k;
    state.cb = state.c & ~state.bI;
    state.at = state.A & state.bI;
    // (A & bI) ^ bI reduces to bI & ~A, where bI is c & I.
    state.at ^= state.bI;
    state.bj = state.at ^ state.bj;
    state.bW &= ~state.I;
    state.bW = state.aD ^ state.bW;
    state.bW = state.Y & ~state.bW;
    state.bW = state.aZ ^ state.bW;
    // V is updated once and immediately combined with an. Statements earlier in the method read
    // V's incoming value.
    state.V ^= state.bW;
    state.bW = state.V & state.an;
    state.aX &= ~state.I;
    state.aX = state.bH ^ state.aX;
    state.aX = state.Y & ~state.aX;
    state.bH = state.I & ~state.c;
    state.aZ = state.A & state.bH;
    state.aZ ^= state.bI;
    state.aH ^= state.aZ;
    state.aH = state.aI & state.aH;
    state.aH = state.bj ^ state.aH;
    state.aH &= ~state.bb;
    state.aZ = state.aI & state.aZ;
    state.bj = state.A & state.bH;
    state.bj ^= state.bK;
    state.bj |= state.k;
    state.bj = state.aw ^ state.bj;
    state.bj = state.aI & ~state.bj;
    state.aS = state.I | state.aS;
    state.aS = state.bq ^ state.aS;
    state.aX = state.aS ^ state.aX;
    state.v ^= state.aX;
    // aX here is f ^ v. bq then reduces to v | f, because (v & ~f) ^ f is f where f is one and v
    // elsewhere.
    state.aX = state.f ^ state.v;
    state.aS = state.D & ~state.aX;
    state.aX = state.D & ~state.aX;
    state.bq = state.v & ~state.f;
    state.bq = state.f ^ state.bq;
    state.aw = state.A & ~state.I;
    state.aw = state.bI ^ state.aw;
    state.bP ^= state.aw;
    state.bP = state.aI & ~state.bP;
    state.aw = state.A & ~state.I;
    state.aw = state.c ^ state.aw;
    state.aw &= ~state.k;
    state.aw = state.aL ^ state.aw;
    state.aw = state.aI & state.aw;
    state.aL = state.c & ~state.I;
    state.bI = state.A & state.aL;
    state.bI = state.I ^ state.bI;
    state.bI |= state.k;
    state.bK = state.aL ^ state.A;
    state.aD = state.k & state.bK;
    state.aD = state.bx ^ state.aD;
    state.aD = state.aI & state.aD;
    state.bx = state.bK & ~state.k;
    state.av = state.bK ^ state.av;
    state.aw = state.av ^ state.aw;
    state.aw &= ~state.bb;
    state.aL = state.A & state.aL;
    state.bI = state.aL ^ state.bI;
    state.bI = state.aI & state.bI;
    state.aL = state.I ^ state.c;
    state.av = state.A & ~state.aL;
    state.av = state.bH ^ state.av;
    state.av = state.k & state.av;
    state.av = state.at ^ state.av;
    state.av = state.aI & ~state.av;
    state.bx = state.aL ^ state.bx;
    state.aD = state.bx ^ state.aD;
    state.aD |= state.bb;
    state.bx = state.aL ^ state.k;
    state.bP = state.bx ^ state.bP;
    state.aw = state.bP ^ state.aw;
    // N is updated here. Every read of N above this line used the value from before the call, and
    // every read below uses the new one. Many other fields are handled the same way.
    state.N ^= state.aw;
    state.aw = state.N | state.F;
    state.aw = state.aw & ~state.V;
    state.bP = state.F & ~state.N;
    state.bW = state.bP ^ state.bW;
    state.bW = state.al & ~state.bW;
    state.bP = state.N | state.F;
    state.bP = state.an ^ state.bP;
    state.bx = state.bP & state.V;
    state.bP = state.bP & state.V;
    state.at = state.N | state.F;
    state.at = state.bV ^ state.at;
    state.bH = state.V & ~state.at;
    state.bG = state.N | state.bG;
    state.bG = state.F ^ state.bG;
    // (aj & ~N) ^ aj reduces to aj & N.
    state.by = state.aj & ~state.N;
    state.by = state.aj ^ state.by;
    state.ce = state.by & ~state.F;
    state.aQ = state.by & ~state.x;
    state.aq = state.an & ~state.N;
    state.aq = state.aT ^ state.aq;
    state.bP = state.aq ^ state.bP;
    state.bP = state.al & ~state.bP;
    state.aq = state.N | state.aj;
    // (N | aj) ^ aj reduces to N & ~aj. ay and aq both take that value masked by F.
    state.aq = state.aj ^ state.aq;
    state.ay = state.aq & state.F;
    state.aq = state.aq & state.F;
    state.am = state.N | state.bL;
    state.aC = state.V | state.am;
    state.aC = state.at ^ state.aC;
    state.bW = state.aC ^ state.bW;
    state.bx = state.am ^ state.bx;
    state.bx = state.al & ~state.bx;
    state.bL = state.N | state.bL;
    state.bL = state.an ^ state.bL;
    state.bH = state.bL ^ state.bH;
    state.am = state.F & ~state.N;
    state.am = state.bM ^ state.am;
    state.am &= ~state.V;
    state.am = state.bL ^ state.am;
    state.am = state.al & state.am;
    state.aC = state.az & ~state.N;
    state.aC = state.ad ^ state.aC;
    state.aw = state.aC ^ state.aw;
    state.bP = state.aw ^ state.bP;
    state.aw = state.az & ~state.N;
    state.at = state.N | state.aj;
    state.at = state.F & ~state.at;
    state.at = state.x | state.at;
    state.bu = state.N | state.an;
    state.ae = state.N | state.aT;
    state.ae = state.bV ^ state.ae;
    state.ae = state.V & ~state.ae;
    state.ae = state.bu ^ state.ae;
    state.am = state.ae ^ state.am;
    state.an ^= state.N;
    state.an = state.an & state.V;
    state.ae = state.N | state.aT;
    // (N | aT) ^ aT reduces to N & ~aT. ae holds that value for bu and the later aT update.
    state.ae = state.aT ^ state.ae;
    state.an = state.ae ^ state.an;
    state.an = state.al & state.an;
    state.bu = state.ae & ~state.V;
    state.bu = state.bL ^ state.bu;
    state.bx = state.bu ^ state.bx;
    state.az &= ~state.N;
    state.az = state.bV ^ state.az;
    state.bV = state.V & ~state.az;
    state.bV = state.bG ^ state.bV;
    state.bG = state.N | state.ad;
    state.bG = state.V & ~state.bG;
    state.bG = state.aC ^ state.bG;
    state.an = state.bG ^ state.an;
    state.bG = state.N | state.aj;
    state.aC = state.V & ~state.N;
    state.aC = state.aw ^ state.aC;
    state.aC = state.al & ~state.aC;
    state.aC = state.bV ^ state.aC;
    state.bV = state.aj ^ state.N;
    state.ce = state.bV ^ state.ce;
    state.ce = state.x | state.ce;
    state.aT = state.aT ^ state.N;
    state.aT = state.aT & state.V;
    state.aT = state.ae ^ state.aT;
    state.aT = state.al & ~state.aT;
    state.aT = state.bH ^ state.aT;
    state.bH = state.bM ^ state.N;
    state.bH = state.V & ~state.bH;
    state.bH = state.az ^ state.bH;
    state.bH = state.al & state.bH;
    // bM still holds ad & ~F from just after F's update. Masking it by ~N and XORing in F prepares
    // the V-masked term.
    state.bM = state.bM & ~state.N;
    state.bM = state.F ^ state.bM;
    state.bM = state.V & ~state.bM;
    state.bH = state.bM ^ state.bH;
    state.bM = state.aj & ~state.N;
    state.bM = state.F | state.bM;
    state.bM = state.bV ^ state.bM;
    state.bM = state.x | state.bM;
    // aK, ap, bj, bI and aD come together here into the value that is XORed into R.
    state.aK = state.aL ^ state.aK;
    state.ap = state.aK ^ state.ap;
    state.bj = state.ap ^ state.bj;
    state.ap = state.k & state.aL;
    state.ap = state.bK ^ state.ap;
    state.bI = state.ap ^ state.bI;
    state.aD = state.bI ^ state.aD;
    // R is updated once. The block after it combines R with f, Z, bi, bz, bF, cd, bo, br, J and B.
    state.R ^= state.aD;
    state.aD = state.bF & ~state.R;
    state.bI = state.bF & ~state.R;
    state.bI = state.cd ^ state.bI;
    state.ap = state.br & state.bI;
    state.bK = state.bi & ~state.R;
    state.bK = state.br & state.bK;
    state.aK = state.bz & ~state.R;
    state.aK = state.ci ^ state.aK;
    state.aK = state.J & ~state.aK;
    state.az = state.R | state.f;
    // R | f with Z XORed in. For R = 1000, f = 0100 and Z = 0010, the result is 1110, which is
    // then masked by br.
    state.az = state.Z ^ state.az;
    state.az = state.br & state.az;
    state.ae = state.f & ~state.R;
    state.ae = state.Z ^ state.ae;
    state.aw = state.f & ~state.R;
    state.aw = state.bF ^ state.aw;
    state.aw = state.br & state.aw;
    state.bu = state.f & ~state.R;
    state.bu = state.cd ^ state.bu;
    state.aw = state.bu ^ state.aw;
    state.aw = state.J & ~state.aw;
    state.bu = state.R | state.bi;
    state.bL = state.br & ~state.bu;
    state.ba = state.bz ^ state.R;
    state.bK = state.ba ^ state.bK;
    state.ba = state.bF & ~state.R;
    state.ba = state.f ^ state.ba;
    state.ba |= state.br;
    state.ba = state.ae ^ state.ba;
    state.bJ = state.bo ^ state.R;
    state.bJ = state.br & state.bJ;
    state.bJ = state.aD ^ state.bJ;
    state.bJ = state.J & ~state.bJ;
    state.bJ = state.ba ^ state.bJ;
    state.ba = state.R | state.bo;
    state.ba = state.br & state.ba;
    state.ba = state.bI ^ state.ba;
    state.aK = state.ba ^ state.aK;
    state.ba = state.f & ~state.R;
    state.ba = state.bo ^ state.ba;
    state.ba = state.br & ~state.ba;
    state.bz &= ~state.R;
    state.bz = state.bF ^ state.bz;
    state.bF = state.R | state.f;
    state.bF = state.bi ^ state.bF;
    state.bF |= state.br;
    state.bF = state.bu ^ state.bF;
    state.bF = state.J & state.bF;
    state.bF = state.bK ^ state.bF;
    state.bF = state.B & ~state.bF;
    state.cd = state.R | state.cd;
    state.cd = state.bi ^ state.cd;
    state.ap = state.cd ^ state.ap;
    state.cd = state.ci ^ state.R;
    state.bK = state.br & state.cd;
    state.bK = state.ae ^ state.bK;
    state.ae = state.cd ^ state.br;
    state.aw = state.ae ^ state.aw;
    state.bF = state.aw ^ state.bF;
    // bF gathers the aw and earlier bF terms and is finally XORed with aI, but it is written to no
    // other field before the method returns.
    state.bF ^= state.aI;
    state.cd = state.br & ~state.cd;
    state.cd = state.bz ^ state.cd;
    state.cd = state.J & state.cd;
    state.cd = state.ci ^ state.cd;
    state.cd = state.B & ~state.cd;
    state.ci = state.f & ~state.R;
    // (f & ~R) ^ f reduces to f & R.
    state.ci = state.f ^ state.ci;
    state.ba = state.ci ^ state.ba;
    state.ba = state.J & ~state.ba;
    state.ba = state.ap ^ state.ba;
    state.cd = state.ba ^ state.cd;
    // U is updated here. Earlier statements used its incoming value as an OR term or a ~U mask.
    state.U ^= state.cd;
    state.cd = state.R | state.Z;
    state.cd = state.bi ^ state.cd;
    state.az = state.cd ^ state.az;
    state.az = state.J & ~state.az;
    state.az = state.bK ^ state.az;
    state.az = state.az & state.B;
    state.az = state.bJ ^ state.az;
    // g is updated from the az chain. All the earlier g & x masks in this call used g's incoming
    // value.
    state.g ^= state.az;
    state.az = state.R | state.f;
    state.bL = state.az ^ state.bL;
    state.bo = state.bo & ~state.R;
    state.bo = state.J & state.bo;
    state.bo = state.bL ^ state.bo;
    state.bo = state.B & state.bo;
    state.bo = state.aK ^ state.bo;
    // u receives the bo chain, which is built from R, J and B.
    state.u ^= state.bo;
    state.aL = state.A & state.aL;
    state.aL = state.cb ^ state.aL;
    state.aZ = state.aL ^ state.aZ;
    state.aZ = state.bb | state.aZ;
    state.aZ = state.bj ^ state.aZ;
    // T is updated last among the main fields, and the final lines combine it with D and ab.
    state.T ^= state.aZ;
    state.aZ = state.T | state.D;
    state.bj = state.ab | state.aZ;
    // aZ is T | D, so ab | aZ | D with D XORed out reduces to (ab | T) & ~D.
    state.bj = state.D ^ state.bj;
    state.aL = state.ab | state.T;
    // (ab | T) ^ T reduces to ab & ~T. The next line computes the mirror term, T & ~ab.
    state.aL = state.T ^ state.aL;
    state.cb = state.T & ~state.ab;
  }

  /**
   * This is the constructor reachable from outside the class. It passes initialState to the
   * private constructor and does not read the AccessMarker argument.
   */
  public BitslicedTransform(zzbz initialState, AccessMarker accessMarker) {
    this(initialState);
  }
}
