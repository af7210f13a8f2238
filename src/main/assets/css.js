if (selectors.length > 0) {
  var style = document.createElement('style');
  // one rule per selector, so a selector the browser cannot read does not void the others
  style.textContent = selectors.map(function(selector) {
    return selector + ' { display: none !important; }';
  }).join('\n');
  (document.head || document.documentElement).appendChild(style);
}
