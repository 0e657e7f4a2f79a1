/*
 * Defines top-level slot lambdas of type Function2<o_2, Int, Unit> for the account screens: a
 * title, labels, hints, icons and dividers, each with a fixed string or icon and a color from
 * AppColors. Every lambda has the same shape. It tests the low two bits of changed together with
 * composer.D() and calls composer.Q() on that path. Otherwise it hands its fixed content to
 * j3_2.b, G0_2.b or ButtonComposables.SectionDivider. The lambdas keep no state of their own; only
 * optionsIcon reads and writes the shared field q0_2.a, filling it on first use.
 */
package app.accounts.ui2

import A0.G0_2
import A0.j3_2
import A4.q0_2
import B4.z4_2
import E0.o_2
import E0.s0_2
import X0.S_2
import androidx.compose.foundation.layout.c_2
import app.functions.ButtonComposables
import q6.AppColors

val myAccountsTitle: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    j3_2.b("My Accounts", null, AppColors.textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
      composer, 6, 0, 131066)
  }
}

val backIcon: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    G0_2.b(z4_2.a(), "Back", null, AppColors.iconTint, composer, 48, 4)
  }
}

val addAccountIcon: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    G0_2.b(E.e_2.a(), "Add account", null, AppColors.iconTint, composer, 48, 4)
  }
}

val optionsIcon: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    // The vertical three-dot vector is built once and kept in the shared cache.
    var icon = q0_2.a
    // A null q0_2.a means no earlier call has built the icon. After the first build, every later
    // call goes straight to G0_2.b with the stored value.
    if (icon == null) {
      // The builder is named Filled.MoreVert and gets 24 for each of its four size values.
      val builder = d1.e_2("Filled.MoreVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
      val fill = S_2(X0.u_2.b)
      val path = s0_2(2)
      // Three groups follow. Each is opened by path.i at x 12 and y 8, 10 or 16, continued by one
      // path.d and three path.k calls, and closed by path.b().
      path.i(12.0f, 8.0f)
      path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
      path.k(-0.9f, -2.0f, -2.0f, -2.0f)
      path.k(-2.0f, 0.9f, -2.0f, 2.0f)
      path.k(0.9f, 2.0f, 2.0f, 2.0f)
      path.b()
      path.i(12.0f, 10.0f)
      path.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
      path.k(0.9f, 2.0f, 2.0f, 2.0f)
      path.k(2.0f, -0.9f, 2.0f, -2.0f)
      path.k(-0.9f, -2.0f, -2.0f, -2.0f)
      path.b()
      path.i(12.0f, 16.0f)
      path.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
      path.k(0.9f, 2.0f, 2.0f, 2.0f)
      path.k(2.0f, -0.9f, 2.0f, -2.0f)
      path.k(-0.9f, -2.0f, -2.0f, -2.0f)
      path.b()
      // path.a and the fill built from X0.u_2.b go into the builder before builder.b() produces
      // the value stored in q0_2.a.
      d1.e_2.a(builder, path.a, fill)
      icon = builder.b()
      q0_2.a = icon
    }
    // The back and add icons pass null and AppColors.iconTint here, while this call passes
    // c_2.k(Q0.l_2.a, 18) and AppColors.textSecondary.
    G0_2.b(icon, "Options", c_2.k(Q0.l_2.a, 18), AppColors.textSecondary, composer, 432, 0)
  }
}

val accountNameLabel: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    j3_2.b("Account name", null, AppColors.textMuted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
      composer, 6, 0, 131066)
  }
}

val privateKeyLabel: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    // The private key label and placeholder pass 0 where the other text slots pass 6 in the same
    // argument position.
    j3_2.b("Private Key", null, AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
      composer, 0, 0, 131066)
  }
}

val privateKeyPlaceholder: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    j3_2.b("0x...", null, AppColors.textMuted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
      composer, 0, 0, 131066)
  }
}

val accountNameHint: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    j3_2.b("Account Name (optional)", null, AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
      null, composer, 6, 0, 131066)
  }
}

val importKeyDivider: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    // The three divider slots are identical, each calling SectionDivider with 0 and the composer.
    ButtonComposables.SectionDivider(0, composer)
  }
}

val accountListDivider: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    ButtonComposables.SectionDivider(0, composer)
  }
}

val walletAccountsLabel: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    j3_2.b("Account Name (optional)", null, AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
      null, composer, 6, 0, 131066)
  }
}

val detailSheetDivider: Function2<o_2, Int, Unit> = { composer, changed ->
  if ((changed and 3) == 2 && composer.D()) {
    composer.Q()
  } else {
    ButtonComposables.SectionDivider(0, composer)
  }
}
