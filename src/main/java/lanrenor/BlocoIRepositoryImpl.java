package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumTipoAtividade;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi.ChaveI010;
import br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi.ChaveI200;
import br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoes;
import br.gov.serpro.sped.lanrenor.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoesAnalitica;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.TabelaReceitasDeducoes;
import br.gov.serpro.sped.lanrenor.infra.persistencia.tabelas.TabelaReceitasDeducoesAnalitica;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorRegistro;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlocoIRepositoryImpl implements DadosBlocoIDao {

	/**
	 * Opened from PersistenciaPVA for the given escrituração; only sincronizarBlocos reads from
	 * it, through listarSessao.
	 */
	private SessaoPersistencia sessao;
	private IPersistencia persistencia;
	private DescritorEscrituracao descritor;
	/**
	 * Maps each I010 record by its CNPJ and IND_ATIV pair; null means not built yet. When two I010
	 * records share a key, the one iterated last wins, since HashMap.put replaces the earlier
	 * entry.
	 */
	private Map<ChaveI010, Registro> cacheRegistrosI010 = null;

	/**
	 * DadosBlocoI is registered with the session here, and listarSessao later casts whatever the
	 * session returns to a list of that type.
	 */
	public BlocoIRepositoryImpl(IPersistencia repositorio, Escrituracao escrituracao) {
		descritor = escrituracao.getDescritor();
		sessao = (SessaoPersistencia) PersistenciaPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(escrituracao)
				.b().g();
		sessao.registrarClasse(DadosBlocoI.class);
		this.persistencia = repositorio;
	}

	@Override
	public List<DadosBlocoI> listarBlocos() throws ExcecaoAcessoPersistencia {
		List<DadosBlocoI> blocos = persistencia.a(DadosBlocoI.class).b();
		if (blocos.size() > 0) {
			// Sorts in place by DadosBlocoI's natural order, so callers get the same order
			// whatever order the store returned.
			Collections.sort(blocos);
		}
		return blocos;
	}

	@Override
	public void inserirBloco(DadosBlocoI dados) throws ExcecaoAcessoPersistencia {
		persistencia.a(DadosBlocoI.class).b(dados);
	}

	@Override
	public void inserirBlocos(List<DadosBlocoI> lista) throws ExcecaoAcessoPersistencia {
		// Rows are inserted one at a time; an exception stops the loop, and rows before the
		// failing one have already been passed to inserirBloco.
		for (DadosBlocoI d : lista) {
			inserirBloco(d);
		}
	}

	@Override
	public DadosBlocoI atualizarBloco(DadosBlocoI dados) throws ExcecaoAcessoPersistencia {
		// Returns the first stored block equal to dados by equals, or null when none matches;
		// dados itself is not passed to any persistence call.
		List<DadosBlocoI> lista = listarBlocos();
		for (DadosBlocoI d : lista) {
			if (d.equals(dados)) {
				return d;
			}
		}

		return null;
	}

	@Override
	public void excluirBloco(DadosBlocoI dados) throws ExcecaoAcessoPersistencia {
		persistencia.a(DadosBlocoI.class).c(dados);
	}

	@Override
	public IIteradorRegistro iteradorRegistros() throws ExcecaoAcessoPersistencia {
		// Iterates records of type 0140 as described by the escrituração's descriptor; the
		// alternative method below does the same for type 0500.
		return iteradorRegistros("0140");
	}

	@Override
	public IIteradorRegistro iteradorRegistrosAlternativo() throws ExcecaoAcessoPersistencia {
		return iteradorRegistros("0500");
	}

	/**
	 * Looks up the metadata for the given record type in the descriptor and hands it to the
	 * registry DAO to get an iterator.
	 */
	private IIteradorRegistro iteradorRegistros(String reg) throws ExcecaoAcessoPersistencia {
		return persistencia.b().c(descritor.getMetadadosRegistro(reg));
	}

	/**
	 * The first call iterates every I010 record once to fill the map; later calls are plain
	 * lookups, and a key with no record gives null.
	 */
	private Registro buscarRegistroI010(ChaveI010 chave) throws ExcecaoAcessoPersistencia {
		// Caso seja a primeira vez que seja chamado realiza o cache dos registro
		// I010
		if (cacheRegistrosI010 == null) {
			cacheRegistrosI010 = new HashMap<ChaveI010, Registro>();
			IIteradorRegistro it = iteradorRegistros("I010");
			for (Registro reg : it) {
				ChaveI010 ch = new ChaveI010(reg.getCampo("CNPJ").getValor(), reg.getCampo("IND_ATIV").getValor());
				cacheRegistrosI010.put(ch, reg);
			}
		}
		return cacheRegistrosI010.get(chave);
	}

	@Override
	public void limparBlocos() throws ExcecaoAcessoPersistencia {
		// The block list is read before the cache is reset, so the first lookup in the loop
		// rebuilds it from the current I010 records. Blocks with no matching I010 are skipped, and
		// several blocks sharing one key each find the same record.
		List<DadosBlocoI> lista = listarBlocos();
		// Iniciar ou zerar o buffer de memória;
		cacheRegistrosI010 = null;
		for (DadosBlocoI dado : lista) {
			ChaveI010 ch = dado.getChaveI010();
			Registro reg = buscarRegistroI010(ch);
			if (reg != null) {
				persistencia.b().c(reg);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<DadosBlocoI> listarSessao() throws ExcecaoBancoDados {
		// The cast is unchecked and relies on the class registered in the constructor;
		// sincronizarBlocos keeps this list's order when grouping.
		return sessao.obterLista();
	}

	private Registro criarRegistroI010(DadosBlocoI dados) {
		// Top-level record built with 0L as its parent id and keyed by CNPJ and IND_ATIV, the same
		// pair the cache uses.
		Registro registro = new Registro(0L, descritor.getMetadadosRegistro("I010"));
		registro.getCampo("REG").setValor("I010");
		registro.getCampo("CNPJ").setValor(dados.getCnpj());
		registro.getCampo("IND_ATIV").setValor(dados.getIndAtividade());
		return registro;
	}

	private Registro criarRegistroI100(Long idPai, DadosBlocoI dados) {
		// The I010's id is unboxed here, so idPai must not be null.
		Registro registro = new Registro(idPai.longValue(), descritor.getMetadadosRegistro("I100"));
		registro.getCampo("REG").setValor("I100");
		registro.getCampo("CST").setValor(dados.getCst());
		return registro;
	}

	private Registro criarRegistroI200(Long idPai, DadosBlocoI dados) {
		// NUM_CAMPO and COD_DET together form the key that sincronizarBlocos compares to decide
		// when a new I200 starts.
		Registro registro = new Registro(idPai.longValue(), descritor.getMetadadosRegistro("I200"));
		registro.getCampo("REG").setValor("I200");
		registro.getCampo("NUM_CAMPO").setValor(dados.getNumCampo());
		registro.getCampo("COD_DET").setValor(dados.getCodDet());
		return registro;
	}

	private Registro criarRegistroI300(Long idPai, DadosBlocoI dados) {
		Registro registro = new Registro(idPai.longValue(), descritor.getMetadadosRegistro("I300"));
		registro.getCampo("REG").setValor("I300");
		registro.getCampo("COD_COMP").setValor(dados.getCodComp());
		registro.getCampo("COD_CTA").setValor(dados.getCodCta());
		// INF_COMP is cut to its first 90 characters, so a 120-character text keeps characters 0
		// to 89; null or shorter values pass through unchanged.
		registro.getCampo("INF_COMP").setValor(dados.getInfComp() != null && dados.getInfComp().length() > 90
				? dados.getInfComp().substring(0, 90) : dados.getInfComp());
		// Written with a comma as decimal separator, so 1234.56 becomes "1234,56"; getVlrComp must
		// not be null.
		registro.getCampo("VL_COMP").setValor(dados.getVlrComp().toString().replace(".", ","));
		return registro;
	}

	@Override
	public void sincronizarBlocos() throws ExcecaoAcessoPersistencia, ExcecaoRegistro, ExcecaoBancoDados {
		// A new parent record starts only when its key differs from the previous row's, so only
		// consecutive rows with equal keys share an I010, I100 or I200.
		List<DadosBlocoI> lista = listarSessao();

		// Placeholder records with id 0 give the first row something to compare against; their
		// fields hold whatever a fresh Registro holds.
		Registro ultimoI010 = new Registro(0L, descritor.getMetadadosRegistro("I010"));
		Registro ultimoI100 = new Registro(0L, descritor.getMetadadosRegistro("I100"));
		Registro ultimoI200 = new Registro(0L, descritor.getMetadadosRegistro("I200"));

		// Totals for the current I100, reset whenever a new I100 starts; vlrDet is the total for
		// the current I200 and resets along with it.
		BigDecimal vlrRecFin = BigDecimal.ZERO;
		BigDecimal vlrTotDedGer = BigDecimal.ZERO;
		BigDecimal vlrTotDedEsp = BigDecimal.ZERO;
		BigDecimal vlrDet = BigDecimal.ZERO;

		IRegistroDAO regDao = persistencia.b();
		// regDao.e() runs before any change and regDao.f() only after every row has been handled;
		// the finally calls regDao.g() whenever regDao.d() returns true, including when a row
		// throws.
		regDao.e();
		try {
			// Runs between e() and f(), together with the creation of the new records.
			limparBlocos();
			for (DadosBlocoI dado : lista) {

				// Atualiza Registro I010
				ChaveI010 chI010 = new ChaveI010(ultimoI010.getCampo("CNPJ").getValor(),
						ultimoI010.getCampo("IND_ATIV").getValor());
				boolean mudouI010 = !chI010.equals(dado.getChaveI010());
				if (mudouI010) {
					ultimoI010 = criarRegistroI010(dado);
					regDao.b(ultimoI010);
				}

				// Atualiza Registro I100
				boolean mudouI100 = !dado.getCst().equals(ultimoI100.getCampo("CST").getValor()) || mudouI010;
				if (mudouI100) {
					ultimoI100 = criarRegistroI100(ultimoI010.getId(), dado);
					regDao.b(ultimoI100);
					vlrRecFin = BigDecimal.ZERO;
					vlrTotDedGer = BigDecimal.ZERO;
					vlrTotDedEsp = BigDecimal.ZERO;
				}

				// Atualiza Registro I200
				ChaveI200 chI200 = new ChaveI200(ultimoI200.getCampo("NUM_CAMPO").getValor(),
						ultimoI200.getCampo("COD_DET").getValor());
				// Likewise a new I100 forces a new I200 even when NUM_CAMPO and COD_DET repeat.
				boolean mudouI200 = !chI200.equals(dado.getChaveI200()) || mudouI100;
				if (mudouI200) {
					ultimoI200 = criarRegistroI200(ultimoI100.getId(), dado);
					regDao.b(ultimoI200);
					vlrDet = BigDecimal.ZERO;
				}

				// Cria Registro I300
				Registro regI300 = criarRegistroI300(ultimoI200.getId(), dado);
				regDao.b(regI300);

				ItemTabelaReceitasDeducoesAnalitica itRecDedAn = (ItemTabelaReceitasDeducoesAnalitica) TabelaReceitasDeducoesAnalitica.getSingleton().getItem(dado.getCodComp());
				// The sign comes from the analytic table entry for COD_COMP: "P" adds and any
				// other indicator subtracts, so +30 followed by -50 leaves vlrDet at -20.
				if ("P".equals(itRecDedAn.getIndAjuste())) { 
					vlrDet = vlrDet.add(dado.getVlrComp()); 
				} else { 
					vlrDet = vlrDet.subtract(dado.getVlrComp()); 
				}

				// Faz a atualização dos campos I100
				ItemTabelaReceitasDeducoes itRecDed = (ItemTabelaReceitasDeducoes) TabelaReceitasDeducoes.getSingleton().getItem(dado.getCodDet());
				// NUM_CAMPO picks which I100 total moves, with the sign taken from the table entry
				// for COD_DET. Values other than 2, 4 and 5 leave all three totals unchanged, and
				// a non-numeric value throws NumberFormatException.
				int numCampo = Integer.parseInt(dado.getNumCampo());
				switch (numCampo) {
					case 2:
						if ("P".equals(itRecDed.getIndAjuste())) {
							vlrRecFin = vlrRecFin.add(dado.getVlrComp());
						} else {
							vlrRecFin = vlrRecFin.subtract(dado.getVlrComp());
						}
						break;	
					case 4:
						if ("P".equals(itRecDed.getIndAjuste())) {
							vlrTotDedGer = vlrTotDedGer.add(dado.getVlrComp());
						} else {
							vlrTotDedGer = vlrTotDedGer.subtract(dado.getVlrComp());
						}
						break;	
					case 5:
						if ("P".equals(itRecDed.getIndAjuste())) {
							vlrTotDedEsp = vlrTotDedEsp.add(dado.getVlrComp());
						} else {
							vlrTotDedEsp = vlrTotDedEsp.subtract(dado.getVlrComp());
						}
						break;	

				}
				// Se houver algum campo com valor menor que zero, o valor será zero.
				vlrRecFin = vlrRecFin.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : vlrRecFin; 
				vlrTotDedGer = vlrTotDedGer.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : vlrTotDedGer; 
				vlrTotDedEsp = vlrTotDedEsp.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : vlrTotDedEsp; 
				
				// The current I100 is passed to regDao.a after every row, so it carries the totals
				// accumulated so far.
				ultimoI100.getCampo("VL_REC_FIN").setValor(vlrRecFin.toString().replace(".", ","));
				ultimoI100.getCampo("VL_TOT_DED_GER").setValor(vlrTotDedGer.toString().replace(".", ","));
				ultimoI100.getCampo("VL_TOT_DED_ESP").setValor(vlrTotDedEsp.toString().replace(".", ","));
				regDao.a(ultimoI100);

				// Faz a atualização do campo VL_DET
				ultimoI200.getCampo("VL_DET").setValor(vlrDet.abs().toString().replace(".", ","));
				regDao.a(ultimoI200);

			}
			regDao.f();
		} finally {
			if (regDao.d()) {
				regDao.g();
			}
		}
	}

	@Override
	public boolean verificarExistencia() throws ExcecaoOperacao, ExcecaoAcessoPersistencia {

		// Returns true only when IND_ATIV of the 0000 record equals the string form of the
		// FINANCEIRA activity code.
		Registro reg = persistencia.b().b(descritor.getMetadadosRegistro("0000"), null);
		return reg.getCampo("IND_ATIV").getValor().equals(EnumTipoAtividade.FINANCEIRA.getCodigo().toString());
	}

}
