/*
 * Holds JavaScript snippets to evaluate in the store page; each one defines a function and then
 * calls it, so the evaluation yields that function's return value.
 */
package com.jalriria.rewardsstore_sdk.webview

class JavascriptCalls {

    companion object {
        const val SET_PRELOADED_STATE_JS = ""

        const val GET_ALL_HTML = """function getAllHtmlContent() {
    return document.documentElement.innerHTML;
}
getAllHtmlContent();"""

        /**
         * Reads cssRules, or the older rules list, for each sheet and rebuilds text from the
         * selector and style for rules without cssText. The ${'$'} escape puts a literal dollar
         * sign into the JS template literal.
         */
        const val GET_ALL_CSS = """function getAllCss() {
    const css = [];

    for (let sheeti= 0; sheeti<document.styleSheets.length; sheeti++) {
        let sheet = document.styleSheets[sheeti];
        let rules = ('cssRules' in sheet)? sheet.cssRules : sheet.rules;
        for (let rulei= 0; rulei<rules.length; rulei++) {
            let rule = rules[rulei];
            if ('cssText' in rule) {
                css.push(rule.cssText);
                continue;
            }
            css.push(`${'$'}{rule.selectorText} {\n ${'$'}{rule.style.cssText}\n}\n`);
        }
    }

    return css.join('\n');
}
getAllCss();
"""
    }
}
